/*
 * Converts EmoticonSet to and from a JSON object with Moshi. The keys are package, desc, url_host,
 * type, count and items, where package maps to name and url_host maps to host. Reading fails with
 * JsonDataException if any of the six values is null or missing, and unknown keys are skipped.
 * Writing emits the same keys, so the output can be read back. The adapters for each field are
 * built once, from the supplied Moshi instance.
 */
package com.dratevan.dev.ui.widget.inputbar.emoticon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EmoticonSetJsonAdapter(moshi: Moshi) : JsonAdapter<EmoticonSet>() {
    /**
     * The order here sets the indices that selectName returns (0 is package through 5 is items),
     * so reordering means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("package", "desc",
            "url_host", "type", "count", "items")
    /**
     * One adapter serves all three string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")
    /**
     * One adapter serves both type and count.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "type")
    /**
     * Decoding of each list element is left to whatever adapter Moshi supplies for Emoticon.
     */
    private val listOfEmoticonAdapter: JsonAdapter<List<Emoticon>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Emoticon::class.java), emptySet(), "items")

    /**
     * Every local starts as null, meaning not yet seen; if a key repeats, its last value wins.
     */
    override fun fromJson(reader: JsonReader): EmoticonSet {
        var name: String? = null
        var desc: String? = null
        var host: String? = null
        var type: Int? = null
        var count: Int? = null
        var items: List<Emoticon>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key only fails after
                // the loop.
                0 -> name = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                1 -> desc = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                2 -> host = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'host' was null at ${reader.path}")
                3 -> type = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                4 -> count = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'count' was null at ${reader.path}")
                5 -> items = listOfEmoticonAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'items' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null means its key never appeared, so for example an object without
        // url_host throws here.
        return EmoticonSet(
                name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
                desc = desc ?: throw JsonDataException("Required property 'desc' missing at ${reader.path}"),
                host = host ?: throw JsonDataException("Required property 'host' missing at ${reader.path}"),
                type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
                count = count ?: throw JsonDataException("Required property 'count' missing at ${reader.path}"),
                items = items ?: throw JsonDataException("Required property 'items' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: EmoticonSet?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys and their order match options, so fromJson accepts what this writes.
        writer.name("package")
        stringAdapter.toJson(writer, value.name)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("url_host")
        stringAdapter.toJson(writer, value.host)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("items")
        listOfEmoticonAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EmoticonSet)"
    }
}
