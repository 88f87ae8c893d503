/*
 * Converts AiyaSubCommentType objects to and from JSON objects with Moshi, one field per key.
 * fromJson walks the object's keys once and keeps each known value in a local variable, discarding
 * unknown keys. It builds the instance only after the whole object is read. toJson writes all five
 * keys in a fixed order through the same child adapters that reading uses, which are fetched from
 * the Moshi instance once, at construction.
 */
package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaSubCommentTypeJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaSubCommentType>() {
    /**
     * The position of each name here is the case number selectName returns below, so reordering
     * this list means renumbering the when branches.
     */
    private val options = JsonReader.Options.of("id", "content", "user", "to_sub_comment_id", "create_timestamp")

    /**
     * Reused for both id and to_sub_comment_id, since both are plain Int values.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "content")

    private val aiyaUserAdapter = moshi.adapter<AiyaUser>(AiyaUser::class.java, emptySet(), "user")

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "create_timestamp")

    override fun fromJson(reader: JsonReader): AiyaSubCommentType {
        var id: Int? = null
        var content: String? = null
        var user: AiyaUser? = null
        var to_sub_comment_id: Int? = null
        var create_timestamp: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A known key whose value is JSON null fails at once; a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 ->
                    id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 ->
                    content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                2 ->
                    user = aiyaUserAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
                3 ->
                    to_sub_comment_id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'to_sub_comment_id' was null at ${reader.path}")
                4 ->
                    create_timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'create_timestamp' was null at ${reader.path}")
                -1 -> {
                    // selectName returned -1 for a key not in options, so both the name and its
                    // whole value, nested or not, are consumed to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // id, content, user and create_timestamp are required and fail here if absent;
        // to_sub_comment_id is left out so the constructor's default applies.
        var result = AiyaSubCommentType(
            id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
            user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}"),
            create_timestamp = create_timestamp ?: throw JsonDataException("Required property 'create_timestamp' missing at ${reader.path}")
        )
        // The default is overridden only when the key was present:
        // {"id":1,"content":"a","user":{...},"create_timestamp":9} keeps the default, while adding
        // "to_sub_comment_id":4 yields a copy holding 4.
        to_sub_comment_id?.let { result = result.copy(to_sub_comment_id = it) }
        return result
    }

    override fun toJson(writer: JsonWriter, value: AiyaSubCommentType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("user")
        aiyaUserAdapter.toJson(writer, value.user)
        writer.name("to_sub_comment_id")
        intAdapter.toJson(writer, value.to_sub_comment_id)
        writer.name("create_timestamp")
        longAdapter.toJson(writer, value.create_timestamp)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaSubCommentType)"
    }
}
