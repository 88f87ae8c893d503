/*
 * Moshi adapter that maps TokenType to and from a JSON object with a single integer field,
 * isrefresh. On reading, unknown names are skipped and isrefresh must be present and non-null. On
 * writing, only that field is emitted and a null TokenType is rejected.
 */
package com.dratevan.dev.rongcould.type

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TokenTypeJsonAdapter(moshi: Moshi) : JsonAdapter<TokenType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isrefresh")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "isrefresh")

    override fun fromJson(reader: JsonReader): TokenType {
        var isrefresh: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "isrefresh" and -1 for any name not in options.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If the key appears more than once, the last value wins.
                    isrefresh = this.intAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'isrefresh' was null at " + reader.path)
                }
            }
        }
        reader.endObject()
        // For example, {"isrefresh":1,"a":2} yields TokenType(1), while {"a":2} throws with the
        // reader's path.
        return TokenType(isrefresh ?: throw JsonDataException("Required property 'isrefresh' missing at " + reader.path))
    }

    override fun toJson(writer: JsonWriter, value: TokenType?) {
        if (value == null) {
            // Writing a null needs this adapter wrapped by nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isrefresh")
        this.intAdapter.toJson(writer, value.isrefresh)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TokenType)"
    }
}
