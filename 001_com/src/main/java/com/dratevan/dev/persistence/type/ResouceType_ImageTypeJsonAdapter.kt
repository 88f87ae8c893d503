/*
 * Converts image descriptions between JSON and ResouceType.ImageType with Moshi, using one adapter
 * for host and path and another for height and width. fromJson collects whichever known keys
 * appear, then lays them over a default-constructed ImageType, so an empty object yields all
 * defaults. toJson writes all four fields in a fixed order.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResouceType_ImageTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResouceType.ImageType>() {
    /**
     * Indices 0 to 3 here match the when branches in fromJson, so reordering this list means
     * changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("host",
            "path", "height", "width")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "host")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "height")

    override fun fromJson(reader: JsonReader): ResouceType.ImageType {
        var host: String? = null
        var path: String? = null
        var height: Int? = null
        var width: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with a JSON null throws, even though leaving the key out entirely
                // is accepted.
                0 -> host = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'host' was null at ${reader.path}")
                1 -> path = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'path' was null at ${reader.path}")
                2 -> height = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'height' was null at ${reader.path}")
                3 -> width = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'width' was null at ${reader.path}")
            }
        }
        reader.endObject()
        // Every property is optional; missing ones keep the constructor's defaults
        val result = ResouceType.ImageType()
        // For example, {"host":"h"} gives a copy of the default image with host set to h and path,
        // height and width unchanged.
        return result.copy(host = host ?: result.host,
                path = path ?: result.path,
                height = height ?: result.height,
                width = width ?: result.width)
    }

    override fun toJson(writer: JsonWriter, value: ResouceType.ImageType?) {
        if (value == null) {
            // Null values are rejected here, and wrapping the adapter with nullSafe handles them
            // instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written, including ones still at their defaults.
        writer.name("host")
        stringAdapter.toJson(writer, value.host)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ResouceType.ImageType").append(')')
    }
}
