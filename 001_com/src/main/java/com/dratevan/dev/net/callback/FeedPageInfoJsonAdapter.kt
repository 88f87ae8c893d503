/*
 * Maps FeedPageInfo to a JSON object with a buttons key holding a list of Plugin, parsed through a
 * Moshi List<Plugin> adapter. fromJson reads the object's keys in one pass and ignores any key but
 * buttons. It throws JsonDataException if buttons is absent or null. toJson refuses a null
 * FeedPageInfo and writes buttons unconditionally.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FeedPageInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedPageInfo>() {
    /**
     * The order of names here sets the indices that selectName returns, so buttons is 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("buttons")

    private val listOfPluginAdapter: JsonAdapter<List<Plugin>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Plugin::class.java), emptySet(),
            "buttons")

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("FeedPageInfo")
            append(')')
        }

    override fun fromJson(reader: JsonReader): FeedPageInfo {
        var _reader = reader
        var buttons: List<Plugin>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // Each element is decoded by whatever adapter Moshi resolves for Plugin. An empty
                // array gives an empty list, which passes both null checks.
                0 -> buttons = listOfPluginAdapter.fromJson(_reader) ?: throw
                        JsonDataException("Non-null value 'buttons' was null at ${_reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        return FeedPageInfo(
                buttons = buttons ?: throw JsonDataException("Required property 'buttons' missing at ${_reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: FeedPageInfo?) {
        // Null is rejected rather than written as JSON null, so a caller that wants null output
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buttons")
        listOfPluginAdapter.toJson(writer, value.buttons)
        writer.endObject()
    }
}
