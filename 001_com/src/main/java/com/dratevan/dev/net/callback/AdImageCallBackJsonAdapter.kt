/*
 * Converts AdImageCallBack to and from a JSON object whose only recognized key is "startup",
 * handing the nested value to a Startup adapter looked up from the Moshi instance at construction.
 * fromJson walks the object's names and records whether "startup" appeared, then builds the
 * result. toJson writes the "startup" key whatever its value.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdImageCallBackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdImageCallBack>() {

    /**
     * selectName returns 0 for "startup" and -1 for any other name, which is how the when below
     * picks a branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("startup")

    private val nullableStartupAdapter: JsonAdapter<AdImageCallBack.Startup> =
        moshi.adapter(AdImageCallBack.Startup::class.java, emptySet(), "startup")

    override fun fromJson(reader: JsonReader): AdImageCallBack {
        // The flag separates an explicit null from a missing key: {"startup":null} gives a null
        // startup, while {} gives default.startup.
        var startup: AdImageCallBack.Startup? = null
        var startupSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    startup = nullableStartupAdapter.fromJson(reader)
                    startupSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields absent from the JSON take the class defaults.
        val default = AdImageCallBack()
        // Building the default instance needs AdImageCallBack to be constructible with no
        // arguments.
        val result = AdImageCallBack(
            if (startupSet) startup else default.startup
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: AdImageCallBack?) {
        if (value == null) {
            // A null value is refused here, so callers that may pass null must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("startup")
        // value.startup may be null and is passed to the Startup adapter unchanged.
        nullableStartupAdapter.toJson(writer, value.startup)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AdImageCallBack)"
    }
}
