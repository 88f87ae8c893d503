/*
 * Converts a JSON object to and from a HomeBlocks value through Moshi. fromJson reads the object's
 * keys once, matching each against options, and keeps every field in a local until the object
 * closes; only then are the required fields checked and the value built. toJson writes the four
 * keys back in a fixed order, so the incoming key order is not kept.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Discover4dot4CallBack_HomeBlocksJsonAdapter(moshi: Moshi) : JsonAdapter<Discover4dot4CallBack.HomeBlocks>() {
    /**
     * The position of each name here is the index selectName returns, so the numbered branches in
     * fromJson must follow this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "title", "url", "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "icon")
    /**
     * Only title goes through this adapter, which lets it accept a JSON null while icon, url and
     * code reject one.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    override fun fromJson(reader: JsonReader): Discover4dot4CallBack.HomeBlocks {
        reader.beginObject()
        var icon: String? = null
        var title: String? = null
        var url: String? = null
        var code: String? = null
        // If a key appears twice, the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once with the current path, which is a
                    // different error from the key being absent.
                    icon = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
                }
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> {
                    url = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                }
                3 -> {
                    code = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'code' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property checks run in argument order, so if both icon and url are absent,
        // the error names icon.
        return Discover4dot4CallBack.HomeBlocks(
                icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
                title = title,
                url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"),
                code = code ?: throw JsonDataException("Required property 'code' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: Discover4dot4CallBack.HomeBlocks?) {
        // A null value is rejected outright; callers that need to write null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Discover4dot4CallBack.HomeBlocks)"
}
