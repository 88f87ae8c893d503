/*
 * Serializes LikersOrCollectersCallback as a JSON object holding one required array under
 * "messages". Its elements are LikersOrCollectersCallback.Message values, handled by Moshi's
 * adapter for that nested type. fromJson reads keys until the object ends and skips unknown ones.
 * It builds the callback only once "messages" has been seen with a non-null value, and toJson
 * writes the list back under the same key.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LikersOrCollectersCallbackJsonAdapter(
        moshi: Moshi
) : JsonAdapter<LikersOrCollectersCallback>() {

    private val options = JsonReader.Options.of("messages")

    private val listOfMessageAdapter = moshi.adapter<List<LikersOrCollectersCallback.Message>>(
            Types.newParameterizedType(List::class.java, LikersOrCollectersCallback.Message::class.java),
            emptySet(),
            "messages")

    override fun fromJson(reader: JsonReader): LikersOrCollectersCallback {

        var messages: List<LikersOrCollectersCallback.Message>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "messages", the only option, and -1 for any other key.
            when (reader.selectName(options)) {
                0 -> messages = listOfMessageAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'messages' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // With the input {} the loop never assigns messages, so this throws and reports the
        // reader's path after endObject.
        return LikersOrCollectersCallback(messages
                ?: throw JsonDataException("Required property 'messages' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, callback: LikersOrCollectersCallback?) {
        if (callback == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messages")
        listOfMessageAdapter.toJson(writer, callback.messages)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LikersOrCollectersCallback)"
    }
}
