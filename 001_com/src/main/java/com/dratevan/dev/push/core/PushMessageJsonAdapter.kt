/*
 * Converts PushMessage to and from a JSON object with Moshi, reading eight named fields through
 * one String adapter and one Int adapter. fromJson collects each known field into a nullable
 * local. It then builds the result by copying a default PushMessage, which keeps the defaults for
 * any field absent from the JSON. toJson writes all eight names in a fixed order.
 */
package com.dratevan.dev.push.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessage>() {
    /**
     * Selection indexes follow this order, so selectName returning 0 means platform and 7 means
     * id; reordering these names requires renumbering the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("platform", "title", "text", "msg", "url", "t", "c",
        "id")
    /**
     * The same String adapter serves all six string fields, and the Int adapter serves both t and
     * id.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "platform")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "t")

    override fun fromJson(reader: JsonReader): PushMessage {
        var platform: String? = null
        var title: String? = null
        var text: String? = null
        var msg: String? = null
        var url: String? = null
        var t: Int? = null
        var c: String? = null
        // A field present in the JSON with a null value throws JsonDataException naming the field
        // and reader path, whereas an absent field keeps the PushMessage default. For example,
        // {"t":null} fails but {} yields a default PushMessage.
        var id: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> platform =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                "Non-null value 'platform' was null at ${reader.path}")
                1 -> title =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                "Non-null value 'title' was null at ${reader.path}")
                2 -> text =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                "Non-null value 'text' was null at ${reader.path}")
                3 -> msg =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                "Non-null value 'msg' was null at ${reader.path}")
                4 -> url =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                "Non-null value 'url' was null at ${reader.path}")
                5 -> t =
                        intAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                "Non-null value 't' was null at ${reader.path}")
                6 -> c =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                "Non-null value 'c' was null at ${reader.path}")
                7 -> id =
                        intAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                "Non-null value 'id' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // PushMessage() needs defaults for all constructor parameters, and those defaults fill any
        // field the JSON left out.
        val result = PushMessage()
        return result.copy(
            platform = platform ?: result.platform,
            title = title ?: result.title,
            text = text ?: result.text,
            msg = msg ?: result.msg,
            url = url ?: result.url,
            t = t ?: result.t,
            c = c ?: result.c,
            id = id ?: result.id
        )
    }

    /**
     * Null is rejected rather than written as JSON null; wrapping with nullSafe() handles that
     * case before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value: PushMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("t")
        intAdapter.toJson(writer, value.t)
        writer.name("c")
        stringAdapter.toJson(writer, value.c)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PushMessage)"
    }
}
