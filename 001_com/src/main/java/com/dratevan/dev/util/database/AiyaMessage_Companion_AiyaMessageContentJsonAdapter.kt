/*
 * Reads and writes the content object nested inside an AiyaMessage with Moshi, using one adapter
 * per value type resolved from the supplied Moshi instance. fromJson collects the recognised keys
 * into locals and builds the object from content and summary alone. It then copies in id, level,
 * create_timestamp and user only when they appeared, so no key is required and an empty object
 * yields the class defaults. toJson writes all six keys in the option table's order.
 */
package com.dratevan.dev.util.database

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaMessage_Companion_AiyaMessageContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<AiyaMessage.Companion.AiyaMessageContent>() {

    /**
     * Indices must match the when branches in fromJson, from 0 for id through 5 for user.
     */
    private val options = JsonReader.Options.of(
        "id",
        "level",
        "content",
        "summary",
        "create_timestamp",
        "user"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * One String adapter handles both content and summary, and no null check follows either read,
     * unlike id and level.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "content")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet<Annotation>(), "create_timestamp")

    private val nullableAiyaUserAdapter: JsonAdapter<AiyaUser?> =
        moshi.adapter(AiyaUser::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): AiyaMessage.Companion.AiyaMessageContent {
        var id: Int? = null
        var level: Int? = null
        var content: String? = null
        var summary: String? = null
        var createTimestamp: Long? = null
        var user: AiyaUser? = null
        // Tracks whether user appeared at all, since a null user alone cannot separate an explicit
        // JSON null from an absent key.
        var userIsSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // Unrecognised names are skipped with their values, and a repeated key keeps its last
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    level = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'level' was null at ${reader.path}")
                }
                // content and summary have no presence flag, so absent and null both reach the
                // constructor as null.
                2 -> content = nullableStringAdapter.fromJson(reader)
                3 -> summary = nullableStringAdapter.fromJson(reader)
                4 -> {
                    createTimestamp = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'create_timestamp' was null at ${reader.path}")
                }
                5 -> {
                    user = nullableAiyaUserAdapter.fromJson(reader)
                    userIsSet = true
                }
            }
        }
        reader.endObject()
        // For example, {"level":2} builds with null content and summary, then only level is copied
        // in, leaving id, create_timestamp and user at their defaults.
        var result = AiyaMessage.Companion.AiyaMessageContent(
            content = content,
            summary = summary
        )
        id?.let { result = result.copy(id =it) }
        level?.let { result = result.copy(level =it) }
        createTimestamp?.let { result = result.copy(create_timestamp =it) }
        // An explicit {"user":null} replaces the default with null, whereas an omitted user key
        // leaves the default in place.
        if (userIsSet) {
            result = result.copy(user =user)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: AiyaMessage.Companion.AiyaMessageContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes every field, including null content, summary and user, so the output carries each
        // key that fromJson recognises.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("level")
        intAdapter.toJson(writer, value.level)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value.summary)
        writer.name("create_timestamp")
        longAdapter.toJson(writer, value.create_timestamp)
        writer.name("user")
        nullableAiyaUserAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaMessage.Companion.AiyaMessageContent)"
    }
}
