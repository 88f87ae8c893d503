/*
 * Reads and writes the check-in callback envelope as JSON with Moshi. fromJson walks the object
 * once, keeps the value under "data" and skips every other key, then checks after endObject that
 * "data" was present. toJson writes that one key and hands the value to the nested result adapter,
 * which is taken from Moshi once at construction.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ILoveYouCheckInCallbackJsonAdapter(moshi: Moshi) : JsonAdapter<ILoveYouCheckInCallback>() {
    private val options = JsonReader.Options.of("data")

    private val iLoveYouCheckInResultAdapter = moshi.adapter<ILoveYouCheckInResult>(ILoveYouCheckInResult::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): ILoveYouCheckInCallback {
        var data: ILoveYouCheckInResult? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null under "data" fails here; a missing key is caught
                // separately after the loop.
                0 -> data = iLoveYouCheckInResultAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'data' was null at ${reader.path}")
                -1 -> {
                    // Unknown keys are skipped by name and value, so the reader ends up on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "data" appears twice, the last value read wins.
        return ILoveYouCheckInCallback(data = data ?: throw JsonDataException("Required property 'data' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: ILoveYouCheckInCallback?) {
        if (value == null) {
            // A null value is refused instead of being written as JSON null; wrap the adapter with
            // nullSafe() for that.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        iLoveYouCheckInResultAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("ILoveYouCheckInCallback").append(')')
    }
}
