/*
 * Reads and writes ILoveYouRetryCheckInBody as a JSON object with a required string "date" and an
 * optional string "hw_id". Parsing loops over the object's names, skips unknown ones and builds
 * the body only after the object closes. Writing emits both names in a fixed order. Two adapters
 * are kept because the null rules differ: one rejects null and the other lets it through.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ILoveYouRetryCheckInBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ILoveYouRetryCheckInBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("date", "hw_id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "date")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "hw_id")

    override fun fromJson(reader: JsonReader): ILoveYouRetryCheckInBody {
        var date: String? = null
        var hw: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> date = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'date' was null at ${reader.path}")
                // There is no null check here, so an explicit null and an absent "hw_id" both
                // leave hw as null, and the body is still built.
                1 -> hw = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional: date first, then hw, which toJson reads back as the hw_id
        // property.
        return ILoveYouRetryCheckInBody(
            date ?: throw JsonDataException("Required property 'date' missing at ${reader.path}"),
            hw)
    }

    override fun toJson(writer: JsonWriter, value: ILoveYouRetryCheckInBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("hw_id")
        nullableStringAdapter.toJson(writer, value.hw_id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ILoveYouRetryCheckInBody)"
}
