/*
 * Reads and writes CheckSmsCodeParams as a JSON object with two string keys, telephone and code,
 * using one String adapter from Moshi for both. fromJson collects each key into a local and skips
 * unknown keys. It throws JsonDataException as soon as either key holds a JSON null, and again
 * after the object ends if either key was missing.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckSmsCodeParamsJsonAdapter(moshi: Moshi) : JsonAdapter<CheckSmsCodeParams>() {
    /**
     * Index order matters: selectName gives 0 for telephone and 1 for code, matching the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("telephone", "code")

    /**
     * One adapter serves both fields because both are non-null Strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "telephone")

    override fun fromJson(reader: JsonReader): CheckSmsCodeParams {
        var telephone: String? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    telephone = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'telephone' was null at ${reader.path}")
                }
                1 -> {
                    code = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'code' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"telephone":"1"} reaches this point with code still null, so the elvis for
        // code throws "Required property 'code' missing".
        return CheckSmsCodeParams(
                telephone = telephone
                    ?: throw JsonDataException("Required property 'telephone' missing at ${reader.path}"),
                code = code ?: throw JsonDataException("Required property 'code' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckSmsCodeParams?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("telephone")
        stringAdapter.toJson(writer, value.telephone)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("CheckSmsCodeParams").append(')') }
}
