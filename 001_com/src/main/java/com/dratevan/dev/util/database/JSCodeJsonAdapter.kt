/*
 * Reads and writes JSCode as a JSON object with two required, non-null string fields, prefix and
 * code, which share one String adapter built in init. fromJson fills nullable locals while
 * scanning keys in any order and skips names it does not know. Afterwards it throws
 * JsonDataException if either key was absent, checking prefix before code. toJson writes prefix
 * then code, and throws for a null JSCode unless it is wrapped with nullSafe().
 */
package com.dratevan.dev.util.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JSCodeJsonAdapter(moshi: Moshi) : JsonAdapter<JSCode>() {
    private val options: JsonReader.Options

    private val stringAdapter: JsonAdapter<String>
    override fun fromJson(reader: JsonReader): JSCode {
        reader.beginObject()
        var prefix: String? = null
        var code: String? = null
        while (reader.hasNext()) {
            // Index 0 is prefix and 1 is code, following the order in Options.of inside init.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val prefixValue: String = (stringAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'prefix' was null at ${reader.path}"
                            ))
                    prefix = prefixValue
                }
                // If code appears twice, the last occurrence wins.
                1 -> {
                    val codeValue: String = (stringAdapter.fromJson(reader)
                            ?: throw JsonDataException(
                                    "Non-null value 'code' was null at ${reader.path}"
                            ))
                    code = codeValue
                }
            }
        }
        reader.endObject()
        if (prefix == null) {
            throw JsonDataException("Required property 'prefix' missing at ${reader.path}")
        }
        if (code == null) {
            throw JsonDataException("Required property 'code' missing at ${reader.path}")
        }
        // Both values were checked just above, so each !! holds; the constructor takes prefix
        // first, then code.
        return JSCode(prefix!!, code!!)
    }

    override fun toJson(writer: JsonWriter, value: JSCode?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("prefix")
        stringAdapter.toJson(writer, value.prefix)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(JSCode)"
    }

    init {
        val readerOptions: JsonReader.Options = JsonReader.Options.of("prefix", "code")
        options = readerOptions
        val stringTypeAdapter: JsonAdapter<String> = moshi.adapter(java.lang.String::class.java,
                emptySet(), "prefix")
        stringAdapter = stringTypeAdapter
    }
}
