/*
 * Converts group records between JSON objects and AiyaGroupType values using Moshi. fromJson walks
 * the object key by key, matches each key against options and decodes its value with one of four
 * delegate adapters taken from the Moshi instance in the constructor. toJson writes the same
 * eleven keys back in a fixed order. JSON keys differ from property names (group_id fills id, sex
 * fills gender_limit), so both directions must change together. Every field is required and
 * non-null.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaGroupTypeJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaGroupType>() {

    /**
     * Order matters: selectName returns the position of the matched key, so index 0 is group_id
     * and 10 is create_time. The when branches in fromJson depend on these positions, and
     * inserting a name shifts every later branch.
     */
    private val options = JsonReader.Options.of(
            "group_id",
            "group_name",
            "group_desc",
            "group_avatar",
            "allow_join",
            "in_group",
            "is_admin",
            "admin",
            "sex",
            "user_count",
            "create_time"
    )

    /**
     * Resolved once when the adapter is built, not on each call. This one Int adapter serves id,
     * allow_join, admin, sex and user_count.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * One String adapter decodes group_name, group_desc and group_avatar.
     */
    private val stringAdapter = moshi.adapter<String>(
            String::class.java,
            emptySet(), "name")

    /**
     * Used for both in_group and is_admin.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
            emptySet(), "in_group")

    /**
     * create_time is the only field read as Long, so a value outside the Int range still decodes.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "create_time")

    /**
     * Each local starts null, meaning the key has not been seen yet. An explicit JSON null throws
     * at once inside the loop, while a key that never appears throws only after endObject, when
     * the constructor arguments are checked. If a key repeats, the last value wins because each
     * branch simply overwrites.
     */
    override fun fromJson(reader: JsonReader): AiyaGroupType {

        var id: Int? = null
        var name: String? = null
        var desc: String? = null
        var avatar: String? = null
        var allow_join: Int? = null
        var in_group: Boolean? = null
        var is_admin: Boolean? = null
        var admin: Int? = null
        var gender_limit: Int? = null
        var user_count: Int? = null
        var create_time: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'name' was null at ${reader.path}")
                2 -> desc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'desc' was null at ${reader.path}")
                3 -> avatar = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'avatar' was null at ${reader.path}")
                4 -> allow_join = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value '_allow_join' was null at ${reader.path}")
                5 -> in_group = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'in_group' was null at ${reader.path}")
                6 -> is_admin = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'is_admin' was null at ${reader.path}")
                7 -> admin = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'admin' was null at ${reader.path}")
                8 -> gender_limit = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'gender_limit' was null at ${reader.path}")
                9 -> user_count = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'user_count' was null at ${reader.path}")
                10 -> create_time = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'create_time' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before returning, leaving the reader positioned after this
        // object for whatever the caller reads next.
        reader.endObject()
        // Arguments are positional, so their order must match the AiyaGroupType constructor. For
        // example, an object holding ten keys but lacking user_count fails here with "Required
        // property 'user_count' missing".
        return AiyaGroupType(
                id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),

                name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),

                desc ?: throw JsonDataException("Required property 'desc' missing at ${reader.path}"),

                avatar ?: throw JsonDataException("Required property 'avatar' missing at ${reader.path}"),

                allow_join ?: throw JsonDataException("Required property '_allow_join' missing at ${reader.path}"),

                in_group ?: throw JsonDataException("Required property 'in_group' missing at ${reader.path}"),

                is_admin ?: throw JsonDataException("Required property 'is_admin' missing at ${reader.path}"),

                admin ?: throw JsonDataException("Required property 'admin' missing at ${reader.path}"),

                gender_limit ?: throw JsonDataException("Required property 'gender_limit' missing at ${reader.path}"),

                user_count ?: throw JsonDataException("Required property 'user_count' missing at ${reader.path}"),

                create_time ?: throw JsonDataException("Required property 'create_time' missing at ${reader.path}")
        )
    }

    /**
     * Refuses null rather than writing a JSON null; callers that need a null written must use the
     * nullSafe wrapper, as the message says.
     */
    override fun toJson(writer: JsonWriter, value: AiyaGroupType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group_id")
        intAdapter.toJson(writer, value.id)
        writer.name("group_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("group_desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("group_avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("allow_join")
        intAdapter.toJson(writer, value._allow_join)
        writer.name("in_group")
        booleanAdapter.toJson(writer, value.in_group)
        writer.name("is_admin")
        booleanAdapter.toJson(writer, value.is_admin)
        writer.name("admin")
        intAdapter.toJson(writer, value.admin)
        // The gender_limit property is written under the key sex, matching index 8 in options, so
        // a written object reads back into the same field.
        writer.name("sex")
        intAdapter.toJson(writer, value.gender_limit)
        writer.name("user_count")
        intAdapter.toJson(writer, value.user_count)
        writer.name("create_time")
        longAdapter.toJson(writer, value.create_time)
        writer.endObject()
    }

    /**
     * Only a label for this adapter; it plays no part in encoding or decoding.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaGroupType)"
    }
}
