/*
 * Converts AiyaNotice.Companion.AiyaNoticeDetail to and from a JSON object with the keys title,
 * content and url, using Moshi adapters fetched once at construction. Reading matches each key
 * against a prebuilt options table and skips unknown keys. It rejects an explicit null for title
 * or content, while keys missing from the input keep the data class defaults. Writing emits all
 * three keys in a fixed order and refuses a null value.
 */
package com.dratevan.dev.util.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class AiyaNotice_Companion_AiyaNoticeDetailJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaNotice.Companion.AiyaNoticeDetail>() {
    /**
     * selectName returns an index into this order, so the 0, 1 and 2 branches in fromJson depend
     * on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "title")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "url")


    override fun toString(): String {
        val sb = StringBuilder(64)
        sb.append("GeneratedJsonAdapter(").append("AiyaNotice.Companion.AiyaNoticeDetail").append(')')
        return sb.toString()
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AiyaNotice.Companion.AiyaNoticeDetail {
        var title: String? = null
        var content: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Both calls are needed, because skipping only the name would leave the
                    // unknown value to be read as the next key.
                    reader.skipValue()
                }
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                1 -> content = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                2 -> url = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        val result = AiyaNotice.Companion.AiyaNoticeDetail(
                url = url
        )
        // Only keys that appeared replace the defaults; for example {"url":null} keeps the
        // constructor's title and content.
        return result.copy(title = title ?: result.title, content = content ?: result.content)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AiyaNotice.Companion.AiyaNoticeDetail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
