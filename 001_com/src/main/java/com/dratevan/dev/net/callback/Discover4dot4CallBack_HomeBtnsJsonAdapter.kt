/*
 * Converts a JSON object to and from a HomeBtns value through Moshi. fromJson matches each key
 * against options, stores the values in locals and skips any unknown key with its value. After the
 * object is closed, it builds the result and throws JsonDataException if url, icon or code never
 * appeared. toJson writes title, url, icon and code in that order.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Discover4dot4CallBack_HomeBtnsJsonAdapter(moshi: Moshi) : JsonAdapter<Discover4dot4CallBack.HomeBtns>() {
    /**
     * The branch numbers in fromJson are indexes into this list, so reordering these names means
     * renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url", "icon", "code")
    /**
     * title is the only field allowed to be null, both as a JSON null and in the built object.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")
    override fun fromJson(reader: JsonReader): Discover4dot4CallBack.HomeBtns {
        reader.beginObject()
        var title: String? = null
        var url: String? = null
        var icon: String? = null
        var code: String? = null
        // Keys are read in whatever order the JSON gives; an object such as
        // {"code":"c","icon":"i","url":"u"} parses with title left null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> {
                    // Rejects "url": null on the spot, before the remaining keys are read.
                    url = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                }
                2 -> {
                    icon = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
                }
                3 -> {
                    code = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'code' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched key and skipValue drops its whole value,
                    // including any nested array or object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after endObject, so a missing one is reported at the
        // path after the object.
        return Discover4dot4CallBack.HomeBtns(
                title = title,
                url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"),
                icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
                code = code ?: throw JsonDataException("Required property 'code' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: Discover4dot4CallBack.HomeBtns?) {
        // Only non-null input can be written; a null value must be handled by wrapping with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Discover4dot4CallBack.HomeBtns)"
}
