/*
 * Converts a JSON object with "posts" and "ad" keys to and from AiyaRecommendCallBack using Moshi.
 * The constructor asks the given Moshi for delegate adapters for the post list and the ad wrapper.
 * fromJson streams the object's names, hands each matched value to its delegate, skips everything
 * else, and builds the result once the object is closed. A missing or null "posts" fails, while
 * "ad" may be absent or null.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaAdWrapper
import com.dratevan.dev.persistence.model.AiyaPost
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AiyaRecommendCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaRecommendCallBack>() {
    /**
     * The order of these names sets the branch numbers in fromJson: "posts" is 0 and "ad" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("posts", "ad")

    private val listOfAiyaPostAdapter: JsonAdapter<List<AiyaPost>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AiyaPost::class.java),
                    emptySet(), "posts")

    private val nullableAiyaAdWrapperAdapter: JsonAdapter<AiyaAdWrapper> =
            moshi.adapter(AiyaAdWrapper::class.java, emptySet(), "ad")

    override fun fromJson(reader: JsonReader): AiyaRecommendCallBack {
        var posts: List<AiyaPost>? = null
        var ad: AiyaAdWrapper? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for posts is rejected here, before the missing-key check after the
                // loop.
                0 -> posts = listOfAiyaPostAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'posts' was null at ${reader.path}")
                // ad stays null both when the key is absent and when its value is JSON null.
                1 -> ad = nullableAiyaAdWrapperAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    // Both the name and its value must be consumed so the reader lands on the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins, because each match overwrites the
        // local variable.
        return AiyaRecommendCallBack(
                posts = posts ?: throw JsonDataException("Required property 'posts' missing at ${reader.path}"),
                ad = ad
        )
    }

    override fun toJson(writer: JsonWriter, value: AiyaRecommendCallBack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("posts")
        listOfAiyaPostAdapter.toJson(writer, value.posts)
        writer.name("ad")
        nullableAiyaAdWrapperAdapter.toJson(writer, value.ad)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiyaRecommendCallBack)"
}
