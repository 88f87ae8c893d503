/*
 * Reads and writes one focus entry as a JSON object through Moshi, using an int adapter for id and
 * string adapters for the four text properties. fromJson gathers values in any key order. It
 * rejects an explicit null for id or icon and requires icon to be present, then builds the result
 * from the constructor followed by a copy that sets id. toJson writes all five keys in a fixed
 * order.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Discover4dot4CallBack_FocusJsonAdapter(moshi: Moshi) :
    JsonAdapter<Discover4dot4CallBack.Focus>() {
    /**
     * The key positions set the branches in fromJson: id is 0, title 1, url 2, icon 3, code 4, and
     * unknown keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "url", "icon", "code")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    /**
     * Shared by title, url and code, all of which accept null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * Used only for icon. Its result is null-checked in fromJson because icon must not be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "icon")

    /**
     * Every local starts as null, meaning not seen. For id and icon a JSON null throws at once, so
     * null after the loop can only mean the key was missing.
     */
    override fun fromJson(reader: JsonReader): Discover4dot4CallBack.Focus {
        var id: Int? = null
        var title: String? = null
        var url: String? = null
        var icon: String? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val idValue = this.intAdapter.fromJson(reader)
                    if (idValue == null) {
                        throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                    }
                    id = idValue
                }
                1 -> {
                    // A missing key and an explicit null both leave title null, and the
                    // constructor receives that null either way, so any declared default for title
                    // is not used. The same holds for url and code.
                    title = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    url = this.nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    val iconValue =
                        this.stringAdapter.fromJson(reader)
                    if (iconValue == null) {
                        throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
                    }
                    icon = iconValue
                }
                4 -> {
                    code = this.nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // A missing icon falls through to the throw below. For example, {"id": 3} fails here with
        // the missing-property message, while {"icon": null} has already failed in the loop with
        // the non-null message.
        if (icon != null) {
            // id keeps its declared default unless it was present in the JSON
            val decode = Discover4dot4CallBack.Focus(title = title, url = url, icon = icon, code = code)
            return decode.copy(id = id ?: decode.id)
        }
        throw JsonDataException("Required property 'icon' missing at ${reader.path}")
    }

    /**
     * A null entry is refused, as in the outer adapter. The nullable properties are written as
     * JSON null through the nullable string adapter.
     */
    override fun toJson(writer: JsonWriter, focus: Discover4dot4CallBack.Focus?) {
        if (focus == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, focus.id)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, focus.title)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, focus.url)
        writer.name("icon")
        this.stringAdapter.toJson(writer, focus.icon)
        writer.name("code")
        this.nullableStringAdapter.toJson(writer, focus.code)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is only a starting size; StringBuilder grows as needed for the longer type
        // name.
        val sb = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(")
        sb.append("Discover4dot4CallBack.Focus")
        sb.append(')')
        return sb.toString()
    }
}
