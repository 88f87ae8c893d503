/*
 * Converts AiyaUserInfoCallback to and from a JSON object whose only known key is "user". The
 * value is passed to a Moshi adapter for AiyaUserInfo. Reading demands a non-null user, so both a
 * null value and a missing key raise JsonDataException.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaUserInfoCallbackJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaUserInfoCallback>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user")

    private val aiyaUserInfoAdapter: JsonAdapter<AiyaUserInfo> =
            moshi.adapter(AiyaUserInfo::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): AiyaUserInfoCallback {
        var user: AiyaUserInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null user fails here with the path of the value, while a missing key fails
                // after the loop instead.
                0 -> user = aiyaUserInfoAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'user' was null at ${reader.path}")
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AiyaUserInfoCallback(
                user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: AiyaUserInfoCallback?) {
        // Writing a null callback throws, so callers that need null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        aiyaUserInfoAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiyaUserInfoCallback)"
}
