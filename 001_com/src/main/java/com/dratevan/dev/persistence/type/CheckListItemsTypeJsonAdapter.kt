/*
 * Reads and writes CheckListItemsType as a JSON object with a single "items" array, handing each
 * element to Moshi's adapter for List<CheckListItem>. When reading, the items key is optional but
 * may not be null, and unknown keys are skipped.
 */
package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.CheckListItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CheckListItemsTypeJsonAdapter(moshi: Moshi) : JsonAdapter<CheckListItemsType>() {
    private val options = JsonReader.Options.of("items")

    /**
     * Built from a parameterized List type so Moshi resolves an element adapter for CheckListItem
     * rather than a raw list.
     */
    private val listOfCheckListItemAdapter =
        moshi.adapter<List<CheckListItem>>(Types.newParameterizedType(List::class.java, CheckListItem::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): CheckListItemsType {
        var items: List<CheckListItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = listOfCheckListItemAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'items' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Start from the defaults and override only what was present in the JSON
        val result = CheckListItemsType()
        // For {} this returns a plain default CheckListItemsType(); for {"items":[...]} only items
        // is replaced.
        return result.copy(items = items ?: result.items)
    }

    override fun toJson(writer: JsonWriter, value: CheckListItemsType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("items")
        listOfCheckListItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckListItemsType)"
    }
}
