/*
 * Maps AiyaGroupUserListCallback to and from a JSON object carrying a "users" array, with each
 * element parsed and written by a Moshi adapter for AiyaGroupUserType. Reading tolerates extra
 * keys and a missing "users" key but fails on "users": null. Writing refuses a null callback
 * outright instead of emitting JSON null.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupUserType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AiyaGroupUserListCallbackJsonAdapter(moshi: Moshi) :
    JsonAdapter<AiyaGroupUserListCallback>() {
    private val options: JsonReader.Options = JsonReader.Options.of("users")
    private val listOfAiyaGroupUserTypeAdapter: JsonAdapter<List<AiyaGroupUserType>> = moshi.adapter(Types.newParameterizedType(List::class.java, AiyaGroupUserType::class.java), emptySet(), "users")

    override fun fromJson(reader: JsonReader): AiyaGroupUserListCallback {
        var users: List<AiyaGroupUserType>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    users = listOfAiyaGroupUserTypeAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'users' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace leaves the reader positioned just after this object, where a
        // surrounding adapter continues reading.
        reader.endObject()
        return AiyaGroupUserListCallback(
            users = users ?: AiyaGroupUserListCallback().users
        )
    }

    override fun toJson(writer: JsonWriter, value: AiyaGroupUserListCallback?) {
        // Callers that need null handled must wrap this adapter with nullSafe(), which writes JSON
        // null itself.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("users")
        listOfAiyaGroupUserTypeAdapter.toJson(writer, value.users)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiyaGroupUserListCallback)"
}
