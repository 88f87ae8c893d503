/*
 * Converts ResouceType.EMMessageBody values to and from JSON objects with Moshi, mapping thirteen
 * names such as msg, lat and ex_package onto same-named properties. Reading collects each
 * recognised value into a nullable local, then copies the present ones onto an instance built with
 * the no-argument constructor. No property is required, so an empty object yields an all-default
 * body. Writing emits every property in a fixed order through three shared adapters for Int,
 * String and Long.
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// GeneratedJsonAdapter(ResouceType.EMMessageBody)
class ResouceType_EMMessageBodyJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResouceType.EMMessageBody>() {
    /**
     * Each name's index here is the selectName result matched in fromJson, so this list and the
     * when branches must be changed together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "msg", "height",
            "width", "length", "url", "addr", "lat", "lng", "ex_package", "ex_name", "ex_desc",
            "ex_type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "msg")

    /**
     * Used for length, lat and lng, which are read as whole-number Long values rather than Int.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "length")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ResouceType.EMMessageBody").append(')') }

    /**
     * Each recognised name overwrites its local, so a name repeated in the input keeps only its
     * last value.
     */
    override fun fromJson(reader: JsonReader): ResouceType.EMMessageBody {
        reader.beginObject()
        var type: Int? = null
        var msg: String? = null
        var height: Int? = null
        var width: Int? = null
        var length: Long? = null
        var url: String? = null
        var addr: String? = null
        var lat: Long? = null
        var lng: Long? = null
        var ex_package: String? = null
        var ex_name: String? = null
        var ex_desc: String? = null
        var ex_type: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any property throws here, with the reader path in the
                // message, instead of falling back to the default.
                0 -> type = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                1 -> msg = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'msg' was null at ${reader.path}")
                2 -> height = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'height' was null at ${reader.path}")
                3 -> width = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'width' was null at ${reader.path}")
                // length, lat and lng go through the Long adapter, so values beyond the Int range
                // are kept here, while type, height, width and ex_type use the Int adapter.
                4 -> length = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'length' was null at ${reader.path}")
                5 -> url = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                6 -> addr = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'addr' was null at ${reader.path}")
                7 -> lat = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lat' was null at ${reader.path}")
                8 -> lng = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lng' was null at ${reader.path}")
                9 -> ex_package = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ex_package' was null at ${reader.path}")
                10 -> ex_name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ex_name' was null at ${reader.path}")
                11 -> ex_desc = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ex_desc' was null at ${reader.path}")
                12 -> ex_type = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ex_type' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unrecognised names and their whole values, including nested objects or
                    // arrays, are consumed, so new fields sent by a server do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no required properties the body starts from its constructor defaults. Example:
        // {"type":1,"msg":"hi"} yields a default body copied with type 1 and msg "hi", and every
        // other property keeps its default; {} yields the plain default body.
        val result = ResouceType.EMMessageBody()
        // Absent properties keep the defaults of the constructed instance.
        return result.copy(
                type = type ?: result.type,
                msg = msg ?: result.msg,
                height = height ?: result.height,
                width = width ?: result.width,
                length = length ?: result.length,
                url = url ?: result.url,
                addr = addr ?: result.addr,
                lat = lat ?: result.lat,
                lng = lng ?: result.lng,
                ex_package = ex_package ?: result.ex_package,
                ex_name = ex_name ?: result.ex_name,
                ex_desc = ex_desc ?: result.ex_desc,
                ex_type = ex_type ?: result.ex_type
                )
    }

    /**
     * Every property is written even when it still holds its default, so output always carries all
     * thirteen names; a null value throws and needs nullSafe() to be written.
     */
    override fun toJson(writer: JsonWriter, value: ResouceType.EMMessageBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("length")
        longAdapter.toJson(writer, value.length)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("addr")
        stringAdapter.toJson(writer, value.addr)
        writer.name("lat")
        longAdapter.toJson(writer, value.lat)
        writer.name("lng")
        longAdapter.toJson(writer, value.lng)
        writer.name("ex_package")
        stringAdapter.toJson(writer, value.ex_package)
        writer.name("ex_name")
        stringAdapter.toJson(writer, value.ex_name)
        writer.name("ex_desc")
        stringAdapter.toJson(writer, value.ex_desc)
        writer.name("ex_type")
        intAdapter.toJson(writer, value.ex_type)
        writer.endObject()
    }
}
