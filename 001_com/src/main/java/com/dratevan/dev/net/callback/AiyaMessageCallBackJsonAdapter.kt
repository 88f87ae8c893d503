/*
 * Turns a JSON object with the keys message_count, messages, broadcast and notices into an
 * AiyaMessageCallBack and back, using Moshi. The constructor asks the given Moshi for one adapter
 * per field. fromJson then walks the object once and matches each key by index against a fixed
 * option table. It hands each value to the matching adapter and skips keys it does not know.
 * message_count must be present and non-null, while the three lists may be absent or null. toJson
 * writes the same four keys in a fixed order.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.util.database.AiyaBroadcast
import com.dratevan.dev.util.database.AiyaMessage
import com.dratevan.dev.util.database.AiyaNotice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [AiyaMessageCallBack]
 */
class AiyaMessageCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaMessageCallBack>() {

    /**
     * The position of each name here is the index that selectName returns, so the names must stay
     * in step with the when branches in fromJson (0 is message_count through 3 is notices).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_count", "messages",
        "broadcast", "notices")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "message_count")

    private val nullableListOfAiyaMessageAdapter: JsonAdapter<List<AiyaMessage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AiyaMessage::class.java),
            emptySet(), "messages")

    private val nullableListOfAiyaBroadcastAdapter: JsonAdapter<List<AiyaBroadcast>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AiyaBroadcast::class.java),
            emptySet(), "broadcast")

    private val nullableListOfAiyaNoticeAdapter: JsonAdapter<List<AiyaNotice>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AiyaNotice::class.java),
            emptySet(), "notices")

    override fun fromJson(reader: JsonReader): AiyaMessageCallBack {
        var messageCount: Int? = null
        var messages: List<AiyaMessage>? = null
        var broadcast: List<AiyaBroadcast>? = null
        var notices: List<AiyaNotice>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for message_count fails at once and reports the reader path. A
                // missing key is caught later, when the result is built.
                0 -> messageCount = this.intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'message_count' was null at ${reader.path}")
                1 -> messages = this.nullableListOfAiyaMessageAdapter.fromJson(reader)
                2 -> broadcast = this.nullableListOfAiyaBroadcastAdapter.fromJson(reader)
                3 -> notices = this.nullableListOfAiyaNoticeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins. If message_count never appeared, this
        // throws, so {"messages":[]} fails here while {"message_count":0} yields three null lists.
        return AiyaMessageCallBack(
            messageCount ?: throw JsonDataException("Required property 'message_count' missing at ${reader.path}"),
            messages,
            broadcast,
            notices
        )
    }

    override fun toJson(writer: JsonWriter, value: AiyaMessageCallBack?) {
        // A null top-level value cannot be written directly; callers must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_count")
        this.intAdapter.toJson(writer, value.message_count)

        writer.name("messages")
        this.nullableListOfAiyaMessageAdapter.toJson(writer, value.messages)

        writer.name("broadcast")
        this.nullableListOfAiyaBroadcastAdapter.toJson(writer, value.broadcast)

        writer.name("notices")
        this.nullableListOfAiyaNoticeAdapter.toJson(writer, value.notices)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaMessageCallBack)"
    }
}
