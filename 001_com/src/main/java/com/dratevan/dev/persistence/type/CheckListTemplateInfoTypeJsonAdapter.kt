/*
 * Reads and writes CheckListTemplateInfoType as a JSON object holding one "template" object, which
 * is handed to Moshi's CheckListTemplate adapter. There is no default to fall back on, so reading
 * fails with JsonDataException unless the key is present and non-null. Extra keys are ignored.
 */
package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.CheckListTemplate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckListTemplateInfoTypeJsonAdapter(moshi: Moshi) : JsonAdapter<CheckListTemplateInfoType>() {
    private val options = JsonReader.Options.of("template")

    private val checkListTemplateAdapter = moshi.adapter<CheckListTemplate>(CheckListTemplate::class.java, emptySet(), "template")

    override fun fromJson(reader: JsonReader): CheckListTemplateInfoType {
        var template: CheckListTemplate? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> template = checkListTemplateAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'template' was null at ${reader.path}")
                -1 -> {
                    // An unknown key such as "other":{"a":1} is skipped as a whole, so reading
                    // continues at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing template key throws here, while an explicit null has already thrown inside the
        // loop.
        return CheckListTemplateInfoType(
            template ?: throw JsonDataException("Required property 'template' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckListTemplateInfoType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("template")
        checkListTemplateAdapter.toJson(writer, value.template)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckListTemplateInfoType)"
    }
}
