/*
 * Converts RedPacketInfo to and from a flat JSON object. Reading collects six keys into nullable
 * locals and builds the object only after the whole object has been read. Five keys must be
 * present and non-null, while a missing status falls back to the RedPacketInfo default. Int and
 * Long values pass through two adapters obtained from the Moshi instance.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * status 字段缺失时使用 RedPacketInfo 的默认值
 * */
class RedPacketInfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<RedPacketInfo>() {

    /**
     * Key order fixes the indexes that selectName returns, from status at 0 to id at 5. Reordering
     * this list without changing the when branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status",
            "update_time",
            "user_id",
            "create_time",
            "lover_id",
            "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "status")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "update_time")

    override fun toString(): String = "GeneratedJsonAdapter(RedPacketInfo)"
    /**
     * Each local stays null until its key is seen. A repeated key keeps its later value, because
     * every branch simply reassigns.
     */
    override fun fromJson(reader: JsonReader): RedPacketInfo {
        var status: Int? = null
        var update_time: Long? = null
        var user_id: Int? = null
        var create_time: Long? = null
        var lover_id: Int? = null
        var id: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, so null cannot be used to request the default
                // status.
                0 -> status = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'status' was null at ${reader.path}")

                1 -> update_time = longAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'update_time' was null at ${reader.path}")

                2 -> user_id = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'user_id' was null at ${reader.path}")

                3 -> create_time = longAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'create_time' was null at ${reader.path}")

                4 -> lover_id = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'lover_id' was null at ${reader.path}")

                5 -> id = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'id' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name discards an unknown key's scalar,
                    // array or object, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built without status so the constructor supplies its default, and copy
        // replaces that default only when status was read. Input without status keeps it.status,
        // while "status":2 gives a copy with status 2.
        return RedPacketInfo(
                update_time = update_time ?: throw JsonDataException("Required property 'update_time' missing at ${reader.path}"),
                user_id = user_id ?: throw JsonDataException("Required property 'user_id' missing at ${reader.path}"),
                create_time = create_time ?: throw JsonDataException("Required property 'create_time' missing at ${reader.path}"),
                lover_id = lover_id ?: throw JsonDataException("Required property 'lover_id' missing at ${reader.path}"),
                id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
        ).let { it.copy(status = status ?: it.status) }
    }
    /**
     * A null value throws rather than writing JSON null. Every field is written, including a
     * status that holds only its default.
     */
    override fun toJson(writer: JsonWriter, value: RedPacketInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("update_time")
        longAdapter.toJson(writer, value.update_time)
        writer.name("user_id")
        intAdapter.toJson(writer, value.user_id)
        writer.name("create_time")
        longAdapter.toJson(writer, value.create_time)
        writer.name("lover_id")
        intAdapter.toJson(writer, value.lover_id)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
