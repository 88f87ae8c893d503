/*
 * Converts AiyaGroupDetailCallback to and from a JSON object whose single data property is
 * delegated to the Moshi adapter for AiyaGroupType. Reading demands that data be present and
 * non-null and skips any other key, while writing emits just that one property.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaGroupDetailCallbackJsonAdapter(moshi: Moshi) :
        JsonAdapter<AiyaGroupDetailCallback>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val aiyaGroupTypeAdapter: JsonAdapter<AiyaGroupType> =
            moshi.adapter<AiyaGroupType>(AiyaGroupType::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): AiyaGroupDetailCallback {
        var data: AiyaGroupType? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for data throws at once; if the data key is repeated, only the
                // last value read is kept.
                0 -> data = aiyaGroupTypeAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'data' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reaching this point with data still null means the key never appeared; for example, the
        // input {} throws JsonDataException here.
        return AiyaGroupDetailCallback(data = data ?: throw JsonDataException(
                "Required property 'data' missing at ${reader.path}"))
    }

    /**
     * A null argument throws NullPointerException; wrap the adapter with nullSafe() to write null
     * callbacks.
     */
    override fun toJson(writer: JsonWriter, value: AiyaGroupDetailCallback?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("data")
        aiyaGroupTypeAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaGroupDetailCallback)"
    }
}
