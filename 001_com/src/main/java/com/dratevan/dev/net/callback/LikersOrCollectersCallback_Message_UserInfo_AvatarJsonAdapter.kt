/*
 * Converts the Avatar value to and from a JSON object with two optional string fields, "host" and
 * "path", using Moshi's streaming reader and writer. Reading matches each key against the options
 * table and decodes both fields through one shared nullable string adapter. It skips any other key
 * and builds the Avatar once the object closes, so a missing key leaves that field null. Writing
 * always emits both keys in a fixed order and writes JSON null for a null field.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LikersOrCollectersCallback_Message_UserInfo_AvatarJsonAdapter(moshi: Moshi) : JsonAdapter<LikersOrCollectersCallback.Message.UserInfo.Avatar>() {
    /**
     * The position of each name here is the index that selectName returns, so "host" is 0 and
     * "path" is 1 in the when below; reordering this list without the branches would swap the
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("host",
    "path")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, setOf(), "host")

    override fun toString(): String = "GeneratedJsonAdapter(LikersOrCollectersCallback.Message.UserInfo.Avatar)"

    override fun fromJson(reader: JsonReader): LikersOrCollectersCallback.Message.UserInfo.Avatar {
        var host: String? = null
        var path: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 ->           host = nullableStringAdapter.fromJson(reader)
            1 ->           path = nullableStringAdapter.fromJson(reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Skipping both the name and its value moves the reader past the whole unknown
              // entry, so the next loop pass starts on a key.
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        return LikersOrCollectersCallback.Message.UserInfo.Avatar(
            host = host,
            path = path
        )
    }

    override fun toJson(writer: JsonWriter, value: LikersOrCollectersCallback.Message.UserInfo.Avatar?) {
        if (value == null) {
            // A null top-level value is rejected rather than written as JSON null; callers wrap
            // the adapter with nullSafe() to allow it.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host")
        nullableStringAdapter.toJson(writer, value.host)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value.path)
        writer.endObject()
    }
}
