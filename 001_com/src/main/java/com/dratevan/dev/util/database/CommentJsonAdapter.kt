/*
 * Converts Comment objects to and from JSON objects through Moshi, and treats all nine fields as
 * required and non-null. The init block builds the name lookup table and one delegate adapter per
 * value type (Int, String, Long), and fromJson and toJson both use them. fromJson reads keys in
 * any order into nullable locals and skips names it does not know. After the object closes, it
 * throws JsonDataException for the first field that never appeared. toJson writes the same nine
 * keys in a fixed order and rejects a null Comment.
 */
package com.dratevan.dev.util.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommentJsonAdapter(moshi: Moshi) : JsonAdapter<Comment>() {
    /**
     * Each name's position in JsonReader.Options.of is the number that selectName returns, and
     * fromJson's when branches match on those numbers, so reordering the names means renumbering
     * the branches.
     */
    private val options: JsonReader.Options

    /**
     * One instance serves all six Int fields, even though it is created under the field name "id".
     */
    private val intAdapter: JsonAdapter<Int>

    private val stringAdapter: JsonAdapter<String>

    private val longAdapter: JsonAdapter<Long>
    /**
     * Each local starts as null, so a null after the loop means the key never appeared; if a key
     * appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Comment {
        reader.beginObject()
        var id: Int? = null
        var owner_user_id: Int? = null
        var owner_lover_id: Int? = null
        var comment_to_note_id: Int? = null
        var comment_to_comment_id: Int? = null
        var type: Int? = null
        var content: String? = null
        var create_timestamp: Long? = null
        var last_update_timestamp: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A value that comes back null is rejected here with its reader path instead
                    // of being stored, so the missing-property checks below only catch keys that
                    // are absent.
                    val idValue: Int = (intAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'id' was null at ${reader.path}"
                            ))
                    id = idValue
                }
                1 -> {
                    val ownerUserIdValue: Int = (intAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'owner_user_id' was null at ${reader.path}"
                            ))
                    owner_user_id = ownerUserIdValue
                }
                2 -> {
                    val ownerLoverIdValue: Int = (intAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'owner_lover_id' was null at ${reader.path}"
                            ))
                    owner_lover_id = ownerLoverIdValue
                }
                3 -> {
                    val commentToNoteIdValue: Int = (intAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'comment_to_note_id' was null at ${reader.path}"
                            ))
                    comment_to_note_id = commentToNoteIdValue
                }
                4 -> {
                    val commentToCommentIdValue: Int = (intAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'comment_to_comment_id' was null at ${reader.path}"
                            ))
                    comment_to_comment_id = commentToCommentIdValue
                }
                5 -> {
                    val typeValue: Int = (intAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'type' was null at ${reader.path}"
                            ))
                    type = typeValue
                }
                6 -> {
                    val contentValue: String = (stringAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'content' was null at ${reader.path}"
                            ))
                    content = contentValue
                }
                7 -> {
                    val createTimestampValue: Long = (longAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'create_timestamp' was null at ${reader.path}"
                            ))
                    create_timestamp = createTimestampValue
                }
                8 -> {
                    val lastUpdateTimestampValue: Long = (longAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'last_update_timestamp' was null at ${reader.path}"
                            ))
                    last_update_timestamp = lastUpdateTimestampValue
                }
            }
        }
        // The checks run only after the whole object is consumed, so the error names the first
        // absent field in this order; if both type and content are missing, the message reports
        // 'type'.
        reader.endObject()
        if (id == null) {
            throw JsonDataException("Required property 'id' missing at ${reader.path}")
        }
        if (owner_user_id == null) {
            throw JsonDataException("Required property 'owner_user_id' missing at ${reader.path}")
        }
        if (owner_lover_id == null) {
            throw JsonDataException("Required property 'owner_lover_id' missing at ${reader.path}")
        }
        if (comment_to_note_id == null) {
            throw JsonDataException(
                    "Required property 'comment_to_note_id' missing at ${reader.path}"
            )
        }
        if (comment_to_comment_id == null) {
            throw JsonDataException(
                    "Required property 'comment_to_comment_id' missing at ${reader.path}"
            )
        }
        if (type == null) {
            throw JsonDataException("Required property 'type' missing at ${reader.path}")
        }
        if (content == null) {
            throw JsonDataException("Required property 'content' missing at ${reader.path}")
        }
        if (create_timestamp == null) {
            throw JsonDataException(
                    "Required property 'create_timestamp' missing at ${reader.path}"
            )
        }
        if (last_update_timestamp == null) {
            throw JsonDataException(
                    "Required property 'last_update_timestamp' missing at ${reader.path}"
            )
        }
        // Every null case has already thrown, so each !! holds; the argument order must match
        // Comment's constructor parameters.
        return Comment(id!!, owner_user_id!!, owner_lover_id!!, comment_to_note_id!!,
                comment_to_comment_id!!, type!!, content!!, create_timestamp!!,
                last_update_timestamp!!)
    }

    /**
     * Keys are written with the same names the options table reads, so output from this method can
     * be read back by fromJson; a nullable Comment must go through a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: Comment?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("owner_user_id")
        intAdapter.toJson(writer, value.owner_user_id)
        writer.name("owner_lover_id")
        intAdapter.toJson(writer, value.owner_lover_id)
        writer.name("comment_to_note_id")
        intAdapter.toJson(writer, value.comment_to_note_id)
        writer.name("comment_to_comment_id")
        intAdapter.toJson(writer, value.comment_to_comment_id)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("create_timestamp")
        longAdapter.toJson(writer, value.create_timestamp)
        writer.name("last_update_timestamp")
        longAdapter.toJson(writer, value.last_update_timestamp)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Comment)"
    }

    /**
     * The third argument to moshi.adapter gives Moshi a field name for its messages; Integer.TYPE
     * and Long.TYPE request the primitive int and long adapters.
     */
    init {
        val readerOptions: JsonReader.Options = JsonReader.Options.of("id", "owner_user_id",
                "owner_lover_id", "comment_to_note_id", "comment_to_comment_id",
                "type", "content", "create_timestamp",
                "last_update_timestamp")
        options = readerOptions
        val intTypeAdapter: JsonAdapter<Int> = moshi.adapter(java.lang.Integer.TYPE, emptySet(), "id")
        intAdapter = intTypeAdapter
        val stringTypeAdapter: JsonAdapter<String> = moshi.adapter(java.lang.String::class.java,
                emptySet(), "content")
        stringAdapter = stringTypeAdapter
        val longTypeAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(),
                "create_timestamp")
        longAdapter = longTypeAdapter
    }
}
