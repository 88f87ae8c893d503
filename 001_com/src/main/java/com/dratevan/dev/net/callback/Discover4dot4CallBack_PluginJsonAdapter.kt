/*
 * Converts a JSON object to and from a Plugin value through Moshi. fromJson collects the seven
 * known keys into locals and builds the object in two steps: first from the string fields, then
 * through copy to apply position and id only if the JSON had them. title and icon are required,
 * url, code and tip may be null or absent, and unknown keys are skipped. toJson writes every
 * field, including position and id.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Discover4dot4CallBack_PluginJsonAdapter(moshi: Moshi) : JsonAdapter<Discover4dot4CallBack.Plugin>() {
    /**
     * The JSON key str_extra1 is read into and written from the tip property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("position", "id", "title", "icon", "url", "code", "str_extra1")
    /**
     * This adapter works on primitive int, so a JSON null for position or id cannot map to an Int
     * and is rejected below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "position")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")
    override fun fromJson(reader: JsonReader): Discover4dot4CallBack.Plugin {
        reader.beginObject()
        var position: Int? = null
        var id: Int? = null
        var title: String? = null
        var icon: String? = null
        var url: String? = null
        var code: String? = null
        // tip holds the value of the str_extra1 key, at index 6.
        var tip: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null position fails here, while an absent one falls back to
                    // the class default later.
                    position = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'position' was null at ${reader.path}")
                }
                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                }
                3 -> {
                    icon = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
                }
                4 -> url = nullableStringAdapter.fromJson(reader)
                5 -> code = nullableStringAdapter.fromJson(reader)
                6 -> tip = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // position and id are left out here so the constructor fills in its own defaults for them.
        val result = Discover4dot4CallBack.Plugin(
                title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
                icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
                url = url,
                code = code,
                tip = tip
        )
        // copy swaps in a parsed value only where one was read; for example,
        // {"title":"t","icon":"i","id":5} keeps the default position but sets id to 5.
        return result.copy(
                position = position ?: result.position,
                id = id ?: result.id
        )
    }

    override fun toJson(writer: JsonWriter, value: Discover4dot4CallBack.Plugin?) {
        // Writing requires a non-null Plugin; wrap the adapter with nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        // Writes tip back under str_extra1 so the output uses the same key that fromJson reads.
        writer.name("str_extra1")
        nullableStringAdapter.toJson(writer, value.tip)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Discover4dot4CallBack.Plugin)"
}
