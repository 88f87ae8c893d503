/*
 * Converts AiyaMessage to and from a JSON object with Moshi, using adapters obtained once from the
 * Moshi instance passed in. Reading matches each key against a fixed option table and stores its
 * value in a local. It then builds the message from the four required fields and applies the
 * optional ones afterwards, so absent keys keep the class defaults. Writing emits all nine keys in
 * a fixed order. The nested content and post values go through whatever adapters Moshi resolves
 * for their types.
 */
package com.dratevan.dev.util.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaMessageJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaMessage>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * depend on this order. Reordering or inserting a name means renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "id",
        "is_read",
        "msg_to_type",
        "msg_to_id",
        "msg_to_content",
        "msg_content_detail",
        "post",
        "create_timestamp",
        "mongo_id"
    )

    /**
     * The same Int adapter serves id, msg_to_type and mongo_id. The name argument only labels
     * errors. msg_to_id uses the boxed javaObjectType instead so that it can carry null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "is_read")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "msg_to_id")

    private val aiyaMessageContentAdapter: JsonAdapter<AiyaMessage.Companion.AiyaMessageContent> =
        moshi.adapter(
            AiyaMessage.Companion.AiyaMessageContent::class.java,
            emptySet(),
            "msg_to_content"
        )

    private val nullablePostAdapter: JsonAdapter<AiyaMessage.Companion.Post?> =
        moshi.adapter(
            AiyaMessage.Companion.Post::class.java,
            emptySet(),
            "post"
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "create_timestamp")

    override fun fromJson(reader: JsonReader): AiyaMessage {
        var id: Int? = null
        var isRead: Boolean? = null
        var msgToType: Int? = null
        var msgToId: Int? = null
        // A separate flag is needed because a null msgToId cannot tell an explicit JSON null from
        // an absent key, and only an explicit value should replace the default.
        var msgToIdIsSet: Boolean = false
        var msgToContent: AiyaMessage.Companion.AiyaMessageContent? = null
        var msgContentDetail: AiyaMessage.Companion.AiyaMessageContent? = null
        var post: AiyaMessage.Companion.Post? = null
        var createTimestamp: Long? = null
        var mongoId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names return -1 and are skipped together with their value. If a key repeats,
            // the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null field fails here instead of silently falling back
                    // to the constructor default.
                    id = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    isRead = booleanAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'is_read' was null at ${reader.path}")
                }
                2 -> {
                    msgToType = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'msg_to_type' was null at ${reader.path}")
                }
                3 -> {
                    msgToId = nullableIntAdapter.fromJson(reader)
                    msgToIdIsSet = true
                }
                4 -> {
                    msgToContent = aiyaMessageContentAdapter.fromJson(reader)
                    if (msgToContent == null) {
                        throw JsonDataException("Non-null value 'msg_to_content' was null at ${reader.path}")
                    }
                }
                5 -> {
                    msgContentDetail = aiyaMessageContentAdapter.fromJson(reader)
                    if (msgContentDetail == null) {
                        throw JsonDataException("Non-null value 'msg_content_detail' was null at ${reader.path}")
                    }
                }
                6 -> {
                    // post may be null or absent, and either way it is passed straight to the
                    // constructor.
                    post = nullablePostAdapter.fromJson(reader)
                }
                7 -> {
                    createTimestamp = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'create_timestamp' was null at ${reader.path}")
                }
                8 -> {
                    mongoId = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'mongo_id' was null at ${reader.path}")
                }
            }
        }
        reader.endObject()
        // The constructor receives only these five values, and a missing required key throws. For
        // example, {"msg_to_type":1} fails on msg_to_content, and msg_to_type is checked first, so
        // an empty object fails on msg_to_type.
        var result = AiyaMessage(
            msg_to_type = msgToType
                ?: throw JsonDataException("Required property 'msg_to_type' missing at ${reader.path}"),
            msg_to_content = msgToContent
                ?: throw JsonDataException("Required property 'msg_to_content' missing at ${reader.path}"),
            msg_content_detail = msgContentDetail
                ?: throw JsonDataException("Required property 'msg_content_detail' missing at ${reader.path}"),
            post = post,
            create_timestamp = createTimestamp
                ?: throw JsonDataException("Required property 'create_timestamp' missing at ${reader.path}")
        )
        // Optional fields are applied after construction, so absent keys leave the constructor
        // defaults untouched. Each copy produces a new instance.
        id?.let {
            result = result.copy(id = it)
        }
        isRead?.let {
            result = result.copy(is_read = it)
        }
        // This runs even when msgToId is null: {"msg_to_id":null} sets null, while omitting the
        // key keeps the default.
        if (msgToIdIsSet) {
            result = result.copy(msg_to_id = msgToId)
        }
        mongoId?.let {
            // mongo_id is assigned on the final instance directly, after every copy has been made,
            // rather than through copy.
            result.mongo_id = it
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: AiyaMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including nullable ones, so the output names all nine keys that
        // fromJson recognises.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("is_read")
        booleanAdapter.toJson(writer, value.is_read)
        writer.name("msg_to_type")
        intAdapter.toJson(writer, value.msg_to_type)
        writer.name("msg_to_id")
        nullableIntAdapter.toJson(writer, value.msg_to_id)
        writer.name("msg_to_content")
        aiyaMessageContentAdapter.toJson(writer, value.msg_to_content)
        writer.name("msg_content_detail")
        aiyaMessageContentAdapter.toJson(writer, value.msg_content_detail)
        writer.name("post")
        nullablePostAdapter.toJson(writer, value.post)
        writer.name("create_timestamp")
        longAdapter.toJson(writer, value.create_timestamp)
        writer.name("mongo_id")
        intAdapter.toJson(writer, value.mongo_id)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaMessage)"
    }
}
