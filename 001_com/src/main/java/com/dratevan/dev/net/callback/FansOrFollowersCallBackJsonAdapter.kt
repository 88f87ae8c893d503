/*
 * Converts FansOrFollowersCallBack to and from a JSON object whose only known key is data, a list
 * of FanOrFollower handled by a Moshi list adapter. Reading is strict: data must be present and
 * non-null, or a JsonDataException naming the reader path is thrown, while other keys are skipped.
 * Writing requires a non-null value and always emits data.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.FanOrFollower
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FansOrFollowersCallBackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FansOrFollowersCallBack>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listOfFanOrFollowerAdapter: JsonAdapter<List<FanOrFollower>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FanOrFollower::class.java), emptySet(),
            "data")

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("FansOrFollowersCallBack")
            append(')')
        }

    override fun fromJson(reader: JsonReader): FansOrFollowersCallBack {
        var _reader = reader
        var data: List<FanOrFollower>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            // Index 0 matches the single entry in options. -1 means the key is not data, so both
            // the name and its value are skipped to keep the reader aligned on the next key.
            when (_reader.selectName(options)) {
                0 -> data = listOfFanOrFollowerAdapter.fromJson(_reader) ?: throw
                        JsonDataException("Non-null value 'data' was null at ${_reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Unlike the face-package adapter, this one has no default, so an input such as {} fails
        // here instead of producing an empty list.
        return FansOrFollowersCallBack(
                data = data ?: throw JsonDataException("Required property 'data' missing at ${_reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: FansOrFollowersCallBack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfFanOrFollowerAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
