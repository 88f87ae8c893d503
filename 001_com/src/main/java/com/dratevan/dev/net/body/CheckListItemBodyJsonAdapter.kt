/*
 * Converts CheckListItemBody to and from a JSON object with the keys image, is_public, desc, time
 * and place, using delegate adapters taken from the Moshi instance once, when the adapter is
 * built. fromJson matches each key against the options table and reads its value into a local.
 * Only after the object closes does it reject any missing required field and build the body. place
 * is the only field that may be null or absent, and toJson writes the five keys back in a fixed
 * order.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckListItemBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CheckListItemBody>() {
    /**
     * selectName returns a key's index in this list, so the when branches in fromJson depend on
     * this exact order: image 0, is_public 1, desc 2, time 3, place 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "is_public", "desc", "time", "place")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "image")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
        "is_public")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "time")

    /**
     * A separate nullable adapter lets a JSON null for place through, while a null for any other
     * field throws JsonDataException.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "place")

    override fun fromJson(reader: JsonReader): CheckListItemBody {
        var image: String? = null
        var is_public: Boolean? = null
        var desc: String? = null
        var time: Long? = null
        var place: String? = null
        // Tells an explicit place, even null, apart from an absent key: {"place":null} gives a
        // null place, while leaving the key out keeps the constructor default.
        var place_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    image = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'image' was null at ${reader.path}")
                }
                1 -> {
                    is_public = booleanAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'is_public' was null at ${reader.path}")
                }
                2 -> {
                    desc = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                }
                3 -> {
                    time = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                }
                4 -> {
                    place = nullableStringAdapter.fromJson(reader)
                    place_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // unknown keys never stop parsing.
                    reader.skipValue()
                }
            }
        }
        // The required-field checks run only after endObject, so the keys may arrive in any order.
        reader.endObject()
        // First build with the default place, then take the read place only if the key was present.
        val result = CheckListItemBody(
                image = image ?: throw JsonDataException("Required property 'image' missing at ${reader.path}"),
                is_public = is_public
                    ?: throw JsonDataException("Required property 'is_public' missing at ${reader.path}"),
                desc = desc ?: throw JsonDataException("Required property 'desc' missing at ${reader.path}"),
                time = time ?: throw JsonDataException("Required property 'time' missing at ${reader.path}")
        )
        // The first instance only supplies CheckListItemBody's default place. Its checks have
        // already thrown for any absent required field, so every value passed here is non-null.
        return CheckListItemBody(
                image = image,
                is_public = is_public,
                desc = desc,
                time = time,
                place = if (place_set) place else result.place
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckListItemBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("is_public")
        booleanAdapter.toJson(writer, value.is_public)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        // place goes through the nullable adapter, so a null place is handed to the writer as JSON
        // null instead of throwing.
        writer.name("place")
        nullableStringAdapter.toJson(writer, value.place)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("CheckListItemBody").append(')') }
}
