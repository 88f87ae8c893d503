/*
 * Maps CreateTopicBody to and from a JSON object holding the single string key topic_name.
 * fromJson skips every other key and rejects a null or missing topic_name with JsonDataException.
 * toJson writes the one field back. The String adapter is taken from Moshi once, when this adapter
 * is built.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreateTopicBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CreateTopicBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("topic_name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "topic_name")

    override fun fromJson(reader: JsonReader): CreateTopicBody {
        var topic_name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If topic_name appears twice, the later value replaces the earlier one.
                0 -> {
                    topic_name = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'topic_name' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateTopicBody(
                topic_name = topic_name
                    ?: throw JsonDataException("Required property 'topic_name' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateTopicBody?) {
        // A null body is refused with NullPointerException here; writing a nullable body needs the
        // nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topic_name")
        stringAdapter.toJson(writer, value.topic_name)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("CreateTopicBody").append(')') }
}
