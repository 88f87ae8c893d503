/*
 * Converts AiyaBroadcast to and from JSON objects with Moshi. fromJson matches keys against a
 * fixed name table into local nullable slots, then checks the required values and builds the
 * object. toJson writes every property back under the same snake_case keys. The typed sub-adapters
 * are created once and shared by properties of the same type.
 */
package com.dratevan.dev.util.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [AiyaBroadcast].
 * @see AiyaBroadcast
 */
class AiyaBroadcastJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AiyaBroadcast>() {
    /**
     * The order of these names fixes the indices matched in fromJson, from 0 for id through 7 for
     * mongo_id. Reordering them without changing the when branches would put values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "is_read", "title",
            "content", "start_time", "create_timestamp", "last_update_timestamp", "mongo_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "is_read")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * javaObjectType gives the boxed Long, so this adapter can yield null for start_time, unlike
     * longAdapter, which uses the primitive type.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "start_time")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "create_timestamp")

    /**
     * 39 is only the builder's starting capacity; the text it produces is
     * GeneratedJsonAdapter(AiyaBroadcast).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AiyaBroadcast").append(')')
    }

    override fun fromJson(reader: JsonReader): AiyaBroadcast {
        // Each slot stays null until its key is seen, which is how missing keys are told apart
        // later. A repeated key overwrites the earlier value.
        var id: Int? = null
        var isRead: Boolean? = null
        var title: String? = null
        var content: String? = null
        var startTime: Long? = null
        var createTimestamp: Long? = null
        var lastUpdateTimestamp: Long? = null
        var mongoId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name that is not listed.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> isRead = booleanAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'is_read' was null at ${reader.path}")
                2 -> title = stringAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                3 -> content = stringAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                // start_time is the only key without a null check, so an absent key and a JSON
                // null both leave it null.
                4 -> startTime = nullableLongAdapter.fromJson(reader)
                5 -> createTimestamp = longAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'create_timestamp' was null at ${reader.path}")
                6 -> lastUpdateTimestamp = longAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'last_update_timestamp' was null at ${reader.path}")
                7 -> mongoId = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'mongo_id' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id and is_read keep the class defaults unless present in the JSON
        var result = AiyaBroadcast(
            title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
            content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
            start_time = startTime,
            create_timestamp = createTimestamp ?:
                throw JsonDataException("Required property 'create_timestamp' missing at ${reader.path}"),
            last_update_timestamp = lastUpdateTimestamp ?:
                throw JsonDataException("Required property 'last_update_timestamp' missing at ${reader.path}"))
        // For example, input with title, content, both timestamps and "is_read": true but no id
        // gives is_read true, with id left at the constructor's value.
        result = result.copy(
            id = id ?: result.id,
            is_read = isRead ?: result.is_read)
        // mongo_id is passed through neither the constructor nor copy above, so it is assigned on
        // the final object. A missing key keeps the existing value.
        result.mongo_id = mongoId ?: result.mongo_id
        return result
    }

    override fun toJson(writer: JsonWriter, value: AiyaBroadcast?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All eight keys are written in the same order as options, so output read back through
        // fromJson restores every field, including mongo_id.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("is_read")
        booleanAdapter.toJson(writer, value.is_read)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("start_time")
        nullableLongAdapter.toJson(writer, value.start_time)
        writer.name("create_timestamp")
        longAdapter.toJson(writer, value.create_timestamp)
        writer.name("last_update_timestamp")
        longAdapter.toJson(writer, value.last_update_timestamp)
        writer.name("mongo_id")
        intAdapter.toJson(writer, value.mongo_id)
        writer.endObject()
    }

}
