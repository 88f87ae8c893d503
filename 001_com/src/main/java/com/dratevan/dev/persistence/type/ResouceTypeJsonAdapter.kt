/*
 * Converts ResouceType values to and from JSON objects with Moshi, keyed by snake_case names such
 * as owner_user_id. Reading fills one nullable local per known name, builds an instance from the
 * required id alone, and copies in only the properties that were present. Writing always emits all
 * eleven names in a fixed order. The Int, String, nullable String and list adapters are resolved
 * once from the Moshi instance passed in and are shared by every property of matching type.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// GeneratedJsonAdapter(ResouceType)
class ResouceTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ResouceType>() {
    /**
     * The position of each name here is the number that selectName returns, so the branches in
     * fromJson depend on this order: inserting or reordering a name without renumbering those
     * branches would store values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "owner_user_id",
            "length", "host", "path", "description", "height", "width", "content", "images",
            "messages")

    /**
     * This one primitive Int adapter serves id, owner_user_id, length, height and width; the name
     * passed to the lookup does not limit it to id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "host")

    /**
     * This adapter is kept apart from stringAdapter because it accepts a JSON null, which is the
     * only way description can be read or written as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "description")

    /**
     * The parameterized List type makes Moshi supply a list adapter whose elements go through
     * whatever adapter this Moshi instance has for ImageType.
     */
    private val listOfImageTypeAdapter: JsonAdapter<List<ResouceType.ImageType>> =
            moshi.adapter<List<ResouceType.ImageType>>(Types.newParameterizedType(List::class.java,
            ResouceType.ImageType::class.java), emptySet(), "images")

    private val listOfEMMessageTypeAdapter: JsonAdapter<List<ResouceType.EMMessageType>> =
            moshi.adapter<List<ResouceType.EMMessageType>>(Types.newParameterizedType(List::class.java,
            ResouceType.EMMessageType::class.java), emptySet(), "messages")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ResouceType").append(')') }

    /**
     * Duplicate names are not rejected, because each repeat simply overwrites the local, so the
     * last value wins; e.g. {"id":1,"id":2} yields id 2.
     */
    override fun fromJson(reader: JsonReader): ResouceType {
        var id: Int? = null
        var owner_user_id: Int? = null
        var length: Int? = null
        var host: String? = null
        var path: String? = null
        var description: String? = null
        // An explicit null description must override the default, so track presence separately.
        var descriptionSet = false
        var height: Int? = null
        var width: Int? = null
        var content: String? = null
        var images: List<ResouceType.ImageType>? = null
        var messages: List<ResouceType.EMMessageType>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options returns -1 and is skipped along with its value, so extra
            // server fields never fail the parse.
            when (reader.selectName(options)) {
                // A present but explicitly null value for a non-null property throws at once, with
                // the reader path naming where it occurred.
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> owner_user_id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'owner_user_id' was null at ${reader.path}")
                2 -> length = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'length' was null at ${reader.path}")
                3 -> host = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'host' was null at ${reader.path}")
                4 -> path = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'path' was null at ${reader.path}")
                // Unlike the other properties, a null here is accepted and is still recorded as
                // set.
                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    descriptionSet = true
                }
                6 -> height = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'height' was null at ${reader.path}")
                7 -> width = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'width' was null at ${reader.path}")
                8 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                9 -> images = listOfImageTypeAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'images' was null at ${reader.path}")
                10 -> messages = listOfEMMessageTypeAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'messages' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is the only property that must appear; all others fall back to the defaults. Example:
        // {"id":5,"host":"h"} builds ResouceType(id = 5) and then copies in host "h", leaving
        // owner_user_id, path and the lists at their defaults. Without "id", the parse fails after
        // the whole object has been consumed.
        val result = ResouceType(
                id = id ?: throw JsonDataException("Required property 'id' missing at " +
                        reader.path)
                )
        // Absent properties keep the defaults of the constructed instance.
        return result.copy(
                owner_user_id = owner_user_id ?: result.owner_user_id,
                length = length ?: result.length,
                host = host ?: result.host,
                path = path ?: result.path,
                description = if (descriptionSet) description else result.description,
                height = height ?: result.height,
                width = width ?: result.width,
                content = content ?: result.content,
                images = images ?: result.images,
                messages = messages ?: result.messages
                )
    }

    /**
     * A null value is rejected rather than written, so callers that may hold null must wrap this
     * adapter with nullSafe(); otherwise every property is written, including defaults, so a value
     * read back needs no fallbacks.
     */
    override fun toJson(writer: JsonWriter, value: ResouceType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("owner_user_id")
        intAdapter.toJson(writer, value.owner_user_id)
        writer.name("length")
        intAdapter.toJson(writer, value.length)
        writer.name("host")
        stringAdapter.toJson(writer, value.host)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("images")
        listOfImageTypeAdapter.toJson(writer, value.images)
        writer.name("messages")
        listOfEMMessageTypeAdapter.toJson(writer, value.messages)
        writer.endObject()
    }
}
