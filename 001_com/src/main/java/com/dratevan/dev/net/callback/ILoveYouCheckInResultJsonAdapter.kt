/*
 * Converts ILoveYouCheckInResult to and from JSON with Moshi, using one adapter per field type
 * taken from Moshi at construction. fromJson collects the three fields into nullable locals in any
 * key order and builds the result only after the object is closed and all three are set. toJson
 * writes money, show and status in that order.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ILoveYouCheckInResultJsonAdapter(moshi: Moshi) : JsonAdapter<ILoveYouCheckInResult>() {
    /**
     * Positions here must match the branch numbers in fromJson: 0 money, 1 show, 2 status.
     */
    private val options = JsonReader.Options.of("money", "show", "status")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "money")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "show")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): ILoveYouCheckInResult {
        var money: Int? = null
        var show: Boolean? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any field throws at once, while a repeated key just
                // overwrites the earlier value.
                0 -> money = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'money' was null at ${reader.path}")
                1 -> show = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'show' was null at ${reader.path}")
                2 -> status = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                -1 -> {
                    // Keys other than the three names are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported one at a time with money checked first, so an object lacking
        // both money and status reports only money.
        return ILoveYouCheckInResult(
                money = money ?: throw JsonDataException("Required property 'money' missing at ${reader.path}"),
                show = show ?: throw JsonDataException("Required property 'show' missing at ${reader.path}"),
                status = status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: ILoveYouCheckInResult?) {
        // Null input is refused; wrap with nullSafe() to write JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("money")
        intAdapter.toJson(writer, value.money)
        writer.name("show")
        booleanAdapter.toJson(writer, value.show)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("ILoveYouCheckInResult").append(')')
    }
}
