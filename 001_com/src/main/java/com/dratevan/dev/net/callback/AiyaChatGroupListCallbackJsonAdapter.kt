/*
 * Moshi adapter that reads and writes an AiyaChatGroupListCallback as a JSON object with one key,
 * group_list. Reading scans the object's keys and hands the group_list value to a list adapter
 * taken from the supplied Moshi instance. If the key is absent, reading falls back to the list of
 * a default-constructed callback, and writing always emits the key.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaGroupType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AiyaChatGroupListCallbackJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaChatGroupListCallback>() {
    /**
     * Each name's position here is the index selectName returns, so group_list maps to case 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("group_list")
    private val listOfAiyaGroupTypeAdapter: JsonAdapter<List<AiyaGroupType>> = moshi.adapter<List<AiyaGroupType>>(Types.newParameterizedType(List::class.java, AiyaGroupType::class.java), emptySet<Annotation>(), "group_list")

    override fun fromJson(reader: JsonReader): AiyaChatGroupListCallback {
        var group_list: List<AiyaGroupType>? = null

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    group_list = listOfAiyaGroupTypeAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, whereas a key that is missing
                    // entirely is allowed and resolved after the loop.
                    if (group_list == null) {
                        throw JsonDataException("Non-null value 'group_list' was null at " + reader.path)
                    }
                }
            }
        }
        reader.endObject()

        // A fresh default instance supplies the fallback, so the input {} yields the same
        // group_list as AiyaChatGroupListCallback().
        val default = AiyaChatGroupListCallback()
        return AiyaChatGroupListCallback(group_list ?: default.group_list)
    }

    override fun toJson(writer: JsonWriter, value: AiyaChatGroupListCallback?) {
        // Null values are refused; the message points callers to nullSafe() for writing nullable
        // values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group_list")
        listOfAiyaGroupTypeAdapter.toJson(writer, value.group_list)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiyaChatGroupListCallback)"
}
