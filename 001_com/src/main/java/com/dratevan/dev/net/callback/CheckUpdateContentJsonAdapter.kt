/*
 * Converts a JSON object with five string fields to and from a CheckUpdateContent value, using
 * Moshi's streaming reader and writer. Reading matches each key against a fixed option list and
 * decodes every value through one shared String adapter. The object is built only after the whole
 * JSON object has been read. Writing emits the same five keys in a fixed order. Every field is
 * required and must be non-null in both directions.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckUpdateContentJsonAdapter(moshi: Moshi) : JsonAdapter<CheckUpdateContent>() {
    /**
     * The index order here must match the when branches in fromJson: title is 0, and so on up to
     * ok_url at 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "cancel", "ok", "ok_url")

    /**
     * One String adapter is shared by all five fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    

    override fun fromJson(reader: JsonReader): CheckUpdateContent {
        var title: String? = null
        var content: String? = null
        var cancel: String? = null
        var ok: String? = null
        var okUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option's index, or -1 for a key not in the list; a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once, while an absent key is caught only
                // after the loop.
                0 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                1 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                2 -> cancel = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cancel' was null at ${reader.path}")
                3 -> ok = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ok' was null at ${reader.path}")
                4 -> okUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ok_url' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in field order, so for {"title":"a"} the error names 'content' first, with
        // the path read after endObject.
        return CheckUpdateContent(
            title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
            content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
            cancel = cancel ?: throw JsonDataException("Required property 'cancel' missing at ${reader.path}"),
            ok = ok ?: throw JsonDataException("Required property 'ok' missing at ${reader.path}"),
            ok_url = okUrl ?: throw JsonDataException("Required property 'ok_url' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckUpdateContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("cancel")
        stringAdapter.toJson(writer, value.cancel)
        writer.name("ok")
        stringAdapter.toJson(writer, value.ok)
        writer.name("ok_url")
        stringAdapter.toJson(writer, value.ok_url)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckUpdateContent)"
    }
}
