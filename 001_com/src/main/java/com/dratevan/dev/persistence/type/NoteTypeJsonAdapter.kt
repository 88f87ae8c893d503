/*
 * Converts NoteType to and from a flat JSON object with sixteen snake_case keys. One Int adapter,
 * one Long adapter, one nullable String adapter and one ResouceType adapter are built once from
 * the Moshi instance and shared by every field of matching type. fromJson scans the object in
 * whatever key order it arrives, holding each value in a local nullable, and then builds NoteType,
 * throwing if any required key never appeared. toJson writes all sixteen keys in the same order as
 * the options list.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonDataException

class NoteTypeJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<NoteType>() {
    /**
     * The positions in this list are the selectName results handled in fromJson, so inserting or
     * reordering a name shifts every branch after it.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("id",
            "status",
        "resource_id",
            "via_platform_type",
        "owner_lover_id",
            "owner_user_id",
        "resource",
            "comments_count",
        "create_timestamp",
            "last_update_timestamp",
        "event_happen_datetime",
            "type",
        "resource_type",
            "location",
        "location_name",
            "emotion")
    /**
     * The last argument is a field name passed to the adapter lookup; the resulting instance is
     * reused for every Int field below, not just id.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val resouceTypeAdapter: com.squareup.moshi.JsonAdapter<ResouceType> = moshi.adapter(ResouceType::class.java,
        emptySet(), "resource")
    private val longAdapter: com.squareup.moshi.JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "create_timestamp")
    /**
     * Declared nullable so location and location_name can hold JSON null, unlike every other
     * field.
     */
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "location")

    override fun toString(): String = "GeneratedJsonAdapter(NoteType)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): NoteType {
        // Every slot starts null, so after the loop null means the key never appeared; explicit
        // nulls for non-nullable fields have already thrown inside the loop.
        var id: Int? = null
        var status: Int? = null
        var resourceId: Int? = null
        var viaPlatformType: Int? = null
        var ownerLoverId: Int? = null
        var ownerUserId: Int? = null
        var resource: ResouceType? = null
        var commentsCount: Int? = null
        var createTimestamp: Long? = null
        var lastUpdateTimestamp: Long? = null
        var eventHappenDatetime: Long? = null
        var type: Int? = null
        var resourceType: Int? = null
        var location: String? = null
        var locationName: String? = null
        var emotion: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> status = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                2 -> resourceId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'resource_id' was null at ${reader.path}")
                3 -> viaPlatformType = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'via_platform_type' was null at ${reader.path}")
                4 -> ownerLoverId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'owner_lover_id' was null at ${reader.path}")
                5 -> ownerUserId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'owner_user_id' was null at ${reader.path}")
                6 -> resource = resouceTypeAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'resource' was null at ${reader.path}")
                7 -> commentsCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'comments_count' was null at ${reader.path}")
                8 -> createTimestamp = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'create_timestamp' was null at ${reader.path}")
                9 -> lastUpdateTimestamp = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'last_update_timestamp' was null at ${reader.path}")
                10 -> eventHappenDatetime = longAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'event_happen_datetime' was null at ${reader.path}")
                11 -> type = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                12 -> resourceType = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'resource_type' was null at ${reader.path}")
                // There is no null check here: a JSON null and an absent key both leave location
                // null, and the constructor accepts that.
                13 -> location = nullableStringAdapter.fromJson(reader)
                14 -> locationName = nullableStringAdapter.fromJson(reader)
                15 -> emotion = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'emotion' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked in argument order, so the exception names the first one
        // missing. For example, an object lacking both status and type reports status.
        return NoteType(
                id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                status = status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"),
                resource_id = resourceId ?: throw
                JsonDataException("Required property 'resource_id' missing at ${reader.path}"),
                via_platform_type = viaPlatformType ?: throw
                JsonDataException("Required property 'via_platform_type' missing at ${reader.path}"),
                owner_lover_id = ownerLoverId ?: throw JsonDataException("Required property 'owner_lover_id' missing at ${reader.path}"),
                owner_user_id = ownerUserId ?: throw JsonDataException("Required property 'owner_user_id' missing at ${reader.path}"),
                resource = resource ?: throw JsonDataException("Required property 'resource' missing at ${reader.path}"),
                comments_count = commentsCount ?: throw JsonDataException("Required property 'comments_count' missing at ${reader.path}"),
                create_timestamp = createTimestamp ?: throw JsonDataException("Required property 'create_timestamp' missing at ${reader.path}"),
                last_update_timestamp = lastUpdateTimestamp ?: throw JsonDataException("Required property 'last_update_timestamp' missing at ${reader.path}"),
                event_happen_datetime = eventHappenDatetime ?: throw
                JsonDataException("Required property 'event_happen_datetime' missing at ${reader.path}"),
                type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
                resource_type = resourceType ?: throw JsonDataException("Required property 'resource_type' missing at ${reader.path}"),
                location = location,
                location_name = locationName)
                .let { noteType -> noteType.copy(emotion = emotion ?: noteType.emotion) }
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: NoteType?) {
        // A null NoteType is rejected rather than emitted as JSON null; wrap the adapter with
        // nullSafe to write nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("resource_id")
        intAdapter.toJson(writer, value.resource_id)
        writer.name("via_platform_type")
        intAdapter.toJson(writer, value.via_platform_type)
        writer.name("owner_lover_id")
        intAdapter.toJson(writer, value.owner_lover_id)
        writer.name("owner_user_id")
        intAdapter.toJson(writer, value.owner_user_id)
        writer.name("resource")
        resouceTypeAdapter.toJson(writer, value.resource)
        writer.name("comments_count")
        intAdapter.toJson(writer, value.comments_count)
        writer.name("create_timestamp")
        longAdapter.toJson(writer, value.create_timestamp)
        writer.name("last_update_timestamp")
        longAdapter.toJson(writer, value.last_update_timestamp)
        writer.name("event_happen_datetime")
        longAdapter.toJson(writer, value.event_happen_datetime)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("resource_type")
        intAdapter.toJson(writer, value.resource_type)
        // location and location_name go through the nullable adapter, so a null property is passed
        // on to it instead of being rejected.
        writer.name("location")
        nullableStringAdapter.toJson(writer, value.location)
        writer.name("location_name")
        nullableStringAdapter.toJson(writer, value.location_name)
        writer.name("emotion")
        // emotion is always written, so a round trip through toJson and fromJson reproduces the
        // stored value instead of falling back to the default.
        intAdapter.toJson(writer, value.emotion)
        writer.endObject()
    }
}
