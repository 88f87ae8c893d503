/*
 * Converts message objects between JSON and ResouceType.EMMessageType using Moshi, and hands each
 * field to a nested adapter created once in the constructor. fromJson walks the object's keys,
 * matches each against a fixed options table and collects the values in locals. It then builds the
 * message and requires msgid, to, from and body to be present. toJson writes all five fields back
 * in a fixed order, and a single string adapter serves three of them.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResouceType_EMMessageTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResouceType.EMMessageType>() {
    /**
     * The position of each name in this list is the index that selectName returns, so the order
     * here must match the when branches 0 to 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msgid", "to", "from", "body",
            "timestamp")

    /**
     * This one adapter is used for msgid, to and from.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "msgid")

    private val eMMessageBodyAdapter: JsonAdapter<ResouceType.EMMessageBody> =
            moshi.adapter(ResouceType.EMMessageBody::class.java, emptySet(), "body")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): ResouceType.EMMessageType {
        var msgid: String? = null
        var to: String? = null
        var from: String? = null
        var body: ResouceType.EMMessageBody? = null
        var timestamp: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with an explicit JSON null throws here, while a key that is absent
                // only fails later, when the message is built.
                0 -> msgid = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'msgid' was null at ${reader.path}")
                1 -> to = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'to' was null at ${reader.path}")
                2 -> from = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'from' was null at ${reader.path}")
                3 -> body = eMMessageBodyAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'body' was null at ${reader.path}")
                4 -> timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'timestamp' was null at ${reader.path}")
            }
        }
        reader.endObject()
        // Timestamp is optional; when absent the constructor's default is kept
        var result = ResouceType.EMMessageType(
                msgid = msgid ?: throw JsonDataException("Required property 'msgid' missing at ${reader.path}"),
                to = to ?: throw JsonDataException("Required property 'to' missing at ${reader.path}"),
                from = from ?: throw JsonDataException("Required property 'from' missing at ${reader.path}"),
                body = body ?: throw JsonDataException("Required property 'body' missing at ${reader.path}")
        )
        // The default timestamp is read back from the instance already built, so this code never
        // needs to know what that default is.
        result = result.copy(timestamp = timestamp ?: result.timestamp)
        return result
    }

    override fun toJson(writer: JsonWriter, value: ResouceType.EMMessageType?) {
        if (value == null) {
            // Callers that need to write null must wrap the adapter with nullSafe.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgid")
        stringAdapter.toJson(writer, value.msgid)
        writer.name("to")
        stringAdapter.toJson(writer, value.to)
        writer.name("from")
        stringAdapter.toJson(writer, value.from)
        writer.name("body")
        eMMessageBodyAdapter.toJson(writer, value.body)
        writer.name("timestamp")
        // Timestamp is always written, so a message read without one is written back out with its
        // default value included.
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ResouceType.EMMessageType").append(')')
    }
}
