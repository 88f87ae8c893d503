/*
 * Reads and writes an AiyaPostSearchCallBack as a JSON object with a single posts key, using
 * Moshi. fromJson skips unknown keys and rejects a JSON null for posts. When posts is absent, it
 * falls back to the default from the no-argument constructor.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaPost
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [AiyaPostSearchCallBack]
 */
class AiyaPostSearchCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaPostSearchCallBack>() {
    private val options: JsonReader.Options = JsonReader.Options.of("posts")

    private val listOfAiyaPostAdapter: JsonAdapter<List<AiyaPost>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AiyaPost::class.java),
        emptySet(), "posts")

    override fun fromJson(reader: JsonReader): AiyaPostSearchCallBack {
        var posts: List<AiyaPost>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Only an explicit null throws; an absent key is handled by the default below.
                0 -> posts = this.listOfAiyaPostAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'posts' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Building a throwaway AiyaPostSearchCallBack() just to read its default posts means that
        // class needs a no-argument constructor. So {} and {"other":1} both yield that default.
        return AiyaPostSearchCallBack(
            posts ?: AiyaPostSearchCallBack().posts
        )
    }

    /**
     * toJson always writes the posts key, then closes the object.
     */
    override fun toJson(writer: JsonWriter, value: AiyaPostSearchCallBack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("posts")
        this.listOfAiyaPostAdapter.toJson(writer, value.posts)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaPostSearchCallBack)"
    }
}
