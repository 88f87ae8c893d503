/*
 * Reads and writes AiyaGroupOperatorListCallback as a JSON object whose only recognised key,
 * "data", holds a list of integers, with element parsing handed to Moshi's boxed Int list adapter.
 * Unrecognised keys are consumed and dropped, and an absent "data" key falls back to the value
 * that a no-argument AiyaGroupOperatorListCallback carries.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AiyaGroupOperatorListCallbackJsonAdapter(moshi: Moshi) :
    JsonAdapter<AiyaGroupOperatorListCallback>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    /**
     * Int::class.javaObjectType requests java.lang.Integer, because a generic List cannot hold the
     * primitive int type.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "data")

    override fun fromJson(reader: JsonReader): AiyaGroupOperatorListCallback {
        var data: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = listOfIntAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'data' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AiyaGroupOperatorListCallback(
            data = data ?: AiyaGroupOperatorListCallback().data
        )
    }

    override fun toJson(writer: JsonWriter, value: AiyaGroupOperatorListCallback?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfIntAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiyaGroupOperatorListCallback)"
}
