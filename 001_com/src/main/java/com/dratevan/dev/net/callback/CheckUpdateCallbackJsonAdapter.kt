/*
 * Maps the update-check response, a JSON object whose only read key is "update", to
 * CheckUpdateCallback and back. Unlike the chat adapters, this field is optional. fromJson accepts
 * it missing or null, and toJson passes null on to the nested adapter.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckUpdateCallbackJsonAdapter(moshi: Moshi) : JsonAdapter<CheckUpdateCallback>() {
  private val options: JsonReader.Options = JsonReader.Options.of("update")

  private val nullableCheckUpdateContentAdapter: JsonAdapter<CheckUpdateContent?> =
      moshi.adapter(CheckUpdateContent::class.java, emptySet(), "update")

  override fun fromJson(reader: JsonReader): CheckUpdateCallback {
    var update: CheckUpdateContent? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so both "update": null and an absent key give update =
        // null. A repeated key keeps the last value.
        0 -> update = nullableCheckUpdateContentAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CheckUpdateCallback(
        update = update
    )
  }

  /**
   * Only a null callback is rejected; a callback whose update is null is still written.
   */
  override fun toJson(writer: JsonWriter, callback: CheckUpdateCallback?) {
    if (callback == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("update")
    nullableCheckUpdateContentAdapter.toJson(writer, callback.update)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CheckUpdateCallback").append(')')
    }
}
