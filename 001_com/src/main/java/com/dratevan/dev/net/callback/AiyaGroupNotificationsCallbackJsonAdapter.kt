/*
 * Converts a JSON object holding a single "messages" array to and from
 * AiyaGroupNotificationsCallback, handing each list element to a Moshi adapter for
 * AiyaGroupNotificationType that is built once at construction. Reading walks the object key by
 * key, keeps only "messages" and skips every other key. A missing key is filled from the
 * callback's no-argument default, and writing always emits exactly that one key.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupNotificationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AiyaGroupNotificationsCallbackJsonAdapter(moshi: Moshi) :
    JsonAdapter<AiyaGroupNotificationsCallback>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messages")
    private val listOfAiyaGroupNotificationTypeAdapter: JsonAdapter<List<AiyaGroupNotificationType>>
            = moshi.adapter(Types.newParameterizedType(List::class.java,
    AiyaGroupNotificationType::class.java), emptySet(), "messages")

    override fun fromJson(reader: JsonReader): AiyaGroupNotificationsCallback {
        var messages: List<AiyaGroupNotificationType>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 when the key matches "messages" and -1 otherwise; a repeated
            // "messages" key overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected rather than defaulted, so
                    // {"messages":null} throws while {} succeeds.
                    messages =
                            listOfAiyaGroupNotificationTypeAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'messages' was null at ${reader.path}")

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When "messages" never appeared, a default instance is built only to read its messages
        // value.
        return AiyaGroupNotificationsCallback(
            messages = messages ?: AiyaGroupNotificationsCallback().messages
        )
    }

    override fun toJson(writer: JsonWriter, value: AiyaGroupNotificationsCallback?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messages")
        listOfAiyaGroupNotificationTypeAdapter.toJson(writer, value.messages)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiyaGroupNotificationsCallback)"
}
