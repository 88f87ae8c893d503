/*
 * Moshi adapter that reads and writes an ImageItem as a JSON object keyed url, width, height,
 * description and noteId. Reading collects each known key into a local and skips unknown keys. It
 * then builds the item from url and lays only the fields the JSON supplied over the constructor's
 * defaults. Writing emits all five names in that fixed order.
 */
package com.dratevan.dev.ui.imageviewer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageItem>() {

    /**
     * selectName returns a name's index in this list, so the branches 0 to 4 in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url",
            "width",
            "height",
            "description",
            "noteId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "width")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "noteId")

    override fun toString(): String = "GeneratedJsonAdapter(ImageItem)"

    override fun fromJson(reader: JsonReader): ImageItem {
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        var description: String? = null
        // These flags tell a key present with a null value apart from an absent key, because null
        // is an allowed value for description and noteId.
        var descriptionSet = false
        var noteId: Int? = null
        var noteIdSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // url, width and height may be left out, but an explicit null for any of them
                // stops parsing with the reader path in the message.
                0 -> url = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                1 -> width = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'width' was null at ${reader.path}")
                2 -> height = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'height' was null at ${reader.path}")
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    descriptionSet = true
                }
                4 -> {
                    noteId = nullableIntAdapter.fromJson(reader)
                    noteIdSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // url is the only key that must be present, so {"width":5} fails here. For example,
        // {"url":"a","description":null} keeps the default width and height but sets description
        // to null.
        var result = ImageItem(
                url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}")
        )
        // Fields absent from the JSON keep the constructor's defaults
        result = result.copy(
                width = width ?: result.width,
                height = height ?: result.height,
                description = if (descriptionSet) description else result.description,
                noteId = if (noteIdSet) noteId else result.noteId
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: ImageItem?) {
        if (value == null) {
            // Null is refused here rather than written; callers that wrap the adapter with
            // nullSafe never reach this check.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("description")
        // description and noteId go through the nullable adapters, so a null in either field is
        // handed on to the writer instead of throwing.
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("noteId")
        nullableIntAdapter.toJson(writer, value.noteId)
        writer.endObject()
    }
}
