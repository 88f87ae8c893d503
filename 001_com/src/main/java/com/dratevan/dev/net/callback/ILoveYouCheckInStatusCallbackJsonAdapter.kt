/*
 * Converts ILoveYouCheckInStatusCallback to and from a JSON object with two boolean keys,
 * "male_say" and "female_say". fromJson walks the object once and keeps each key in a local
 * nullable. It builds the result only after endObject, so both keys must be present and non-null.
 * toJson writes the same two keys back in a fixed order. Both directions share one Boolean adapter
 * obtained from the Moshi instance at construction.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ILoveYouCheckInStatusCallbackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ILoveYouCheckInStatusCallback>() {
    /**
     * The order of names matters: selectName returns 0 for "male_say" and 1 for "female_say",
     * which matches the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("male_say", "female_say")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "male")

    override fun fromJson(reader: JsonReader): ILoveYouCheckInStatusCallback {
        var male: Boolean? = null
        var female: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> male = booleanAdapter.fromJson(reader) ?:
                    throw JsonDataException("Non-null value 'male' was null at ${reader.path}")
                1 -> female = booleanAdapter.fromJson(reader) ?:
                    throw JsonDataException("Non-null value 'female' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key checks run here and not inside the loop, so {"male_say":true} is read
        // completely and then fails on 'female'.
        return ILoveYouCheckInStatusCallback(male ?: throw
        JsonDataException("Required property 'male' missing at ${reader.path}"),
            female ?: throw
        JsonDataException("Required property 'female' missing at ${reader.path}")
            )
    }

    /**
     * Only non-null values are accepted; a null value throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ILoveYouCheckInStatusCallback?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("male_say")
        booleanAdapter.toJson(writer, value.male)
        writer.name("female_say")
        booleanAdapter.toJson(writer, value.female)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ILoveYouCheckInStatusCallback)"
}
