/*
 * Maps JscodeCallBack to and from a JSON object whose single key "codes" holds an array of JSCode
 * values. Each element is converted by the adapter Moshi supplies for JSCode. That adapter is
 * reached through a list adapter built from a parameterized List<JSCode> type.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.util.database.JSCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class JscodeCallBackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JscodeCallBack>() {

    private val options = JsonReader.Options.of("codes")

    /**
     * Types.newParameterizedType keeps the element type that List::class.java alone would lose, so
     * Moshi can choose the JSCode adapter for each element.
     */
    private val listOfJSCodeAdapter = moshi.adapter<List<JSCode>>(
        Types.newParameterizedType(List::class.java, JSCode::class.java),
        emptySet(),
        "codes"
    )

    override fun fromJson(reader: JsonReader): JscodeCallBack {

        var codes: List<JSCode>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array gives an empty list and is accepted; only JSON null or a missing
                // key fails.
                0 -> codes = listOfJSCodeAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'codes' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return JscodeCallBack(
            codes ?: throw JsonDataException("Required property 'codes' missing at ${reader.path}")
        )
    }

    /**
     * The whole list is handed to the list adapter, so the order of elements in the output matches
     * callBack.codes.
     */
    override fun toJson(writer: JsonWriter, callBack: JscodeCallBack?) {
        if (callBack == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("codes")
        listOfJSCodeAdapter.toJson(writer, callBack.codes)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(JscodeCallBack)"
    }

}
