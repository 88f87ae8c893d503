/*
 * Converts CheckListTemplate objects to and from JSON objects using Moshi. fromJson reads keys one
 * at a time, matches each by index against options, and passes each value to an Int, String or
 * nullable CheckListItem adapter taken from the Moshi instance. id, name and desc must be present
 * and non-null. A missing item or item_count keeps the value that CheckListTemplate's constructor
 * supplies. toJson writes all five keys in a fixed order.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckListTemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckListTemplate>() {
    /**
     * selectName returns the position of the matched key in this list, so 0 is id and 4 is
     * item_count. Reordering these names means changing the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "desc", "item",
            "item_count")

    /**
     * This one Int adapter serves both id and item_count, even though it is created with the name
     * "id".
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")

    /**
     * This one String adapter serves both name and desc.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * The nullable type lets an explicit "item": null be decoded rather than rejected.
     */
    private val nullableCheckListItemAdapter: JsonAdapter<CheckListItem?> =
            moshi.adapter(CheckListItem::class.java, emptySet(), "item")

    override fun fromJson(reader: JsonReader): CheckListTemplate {
        var id: Int? = null
        var name: String? = null
        var desc: String? = null
        var item: CheckListItem? = null
        var item_count: Int? = null
        // "item" may be explicitly null, so track whether it was present at all
        var itemSet = false
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null becomes a JsonDataException that includes the reader
                    // path, instead of leaving id null.
                    id = this.intAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'id' " +
                                    "was null at ${reader.path}")
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'name' " +
                                    "was null at ${reader.path}")
                }
                2 -> {
                    desc = this.stringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'desc' " +
                                    "was null at ${reader.path}")
                }
                3 -> {
                    // Unlike the other fields, null is stored here as is. itemSet becomes true
                    // even for null, so an explicit null overrides the constructor default.
                    item = this.nullableCheckListItemAdapter.fromJson(reader)
                    itemSet = true
                }
                4 -> {
                    // item_count is optional, yet an explicit null is still rejected. Only a
                    // missing key falls back to the default.
                    item_count = this.intAdapter.fromJson(reader) ?:
                    throw JsonDataException("Non-null value 'item_count' was null at ${reader.path}")
                }
                -1 -> {
                    // Both the unknown name and its value, even a nested one such as [1,2], must
                    // be consumed, or the next hasNext/selectName would read them.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Required fields are checked after endObject, so a missing field is reported only once
        // the whole object has been read.
        val idValue = id ?: throw JsonDataException("Required property 'id' missing at " +
                reader.path)

        val nameValue = name ?: throw JsonDataException("Required property 'name' missing at " +
                reader.path)

        val descValue = desc ?: throw JsonDataException("Required property 'desc' missing at " +
                reader.path)



        // Only the required fields are passed, so the constructor's own defaults for item and
        // item_count show up in result.
        val result = CheckListTemplate(id = idValue, name = nameValue, desc = descValue)
        // If "item" never appeared, result.item is kept. If it appeared as null, null wins.
        // Likewise, a missing item_count keeps result.item_count.
        return result.copy(item = if (itemSet) item else result.item, item_count = item_count ?:
        result.item_count)
    }

    override fun toJson(writer: JsonWriter, value: CheckListTemplate?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("desc")
        this.stringAdapter.toJson(writer, value.desc)
        writer.name("item")
        this.nullableCheckListItemAdapter.toJson(writer, value.item)
        writer.name("item_count")
        this.intAdapter.toJson(writer, value.item_count)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckListTemplate)"
    }

}
