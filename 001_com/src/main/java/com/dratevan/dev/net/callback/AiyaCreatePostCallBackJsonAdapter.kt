/*
 * Moshi adapter for AiyaCreatePostCallBack, whose JSON object carries an integer credit and a
 * nested post object. Reading decodes credit through Moshi's primitive int adapter and post
 * through the adapter for AiyaCreatePostCallBack.CreatedPost, skipping any other key. The post key
 * must be present, while a missing credit is replaced by the value the class takes when built with
 * only post. Writing emits both fields.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaCreatePostCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaCreatePostCallBack>() {
    private val options: JsonReader.Options = JsonReader.Options.of("credit", "post")
    /**
     * Int::class.javaPrimitiveType asks Moshi for the primitive int adapter, which is used in both
     * directions.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet<Annotation>(), "credit")
    private val createdPostAdapter: JsonAdapter<AiyaCreatePostCallBack.CreatedPost> = moshi.adapter<AiyaCreatePostCallBack.CreatedPost>(AiyaCreatePostCallBack.CreatedPost::class.java, emptySet<Annotation>(), "post")

    override fun fromJson(reader: JsonReader): AiyaCreatePostCallBack {
        var credit: Int? = null
        var post: AiyaCreatePostCallBack.CreatedPost? = null

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    credit = intAdapter.fromJson(reader)
                    // A literal null for credit is rejected, though leaving the key out is
                    // allowed.
                    if (credit == null) {
                        throw JsonDataException("Non-null value 'credit' was null at " + reader.path)
                    }
                }
                1 -> {
                    post = createdPostAdapter.fromJson(reader)
                    if (post == null) {
                        throw JsonDataException("Non-null value 'post' was null at " + reader.path)
                    }
                }
            }
        }
        reader.endObject()

        // Because post has no default, an object lacking it, such as {"credit":5}, fails here once
        // the whole object has been read.
        if(post == null){
            throw JsonDataException("Required property 'post' missing at " + reader.path)
        }
        // Building with only post gives the default credit, which copy keeps unless the input
        // supplied one, so {"post":{}} leaves credit at its default.
        val default = AiyaCreatePostCallBack(post = post)
        return default.copy(credit = credit ?: default.credit)
    }

    override fun toJson(writer: JsonWriter, value: AiyaCreatePostCallBack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("credit")
        // credit is always written as a number, whether it came from the input or the default.
        intAdapter.toJson(writer, value.credit)
        writer.name("post")
        createdPostAdapter.toJson(writer, value.post)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiyaCreatePostCallBack)"
}
