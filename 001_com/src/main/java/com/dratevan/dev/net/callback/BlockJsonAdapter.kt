/*
 * Maps a Block to and from a JSON object with an optional "title" and required "icon", "url" and
 * "code" strings. Reading gathers the four values in any order and skips unknown keys. It then
 * builds the Block through its constructor, so no default values apply. A missing or null required
 * key stops parsing with a JsonDataException naming the key.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BlockJsonAdapter(moshi: Moshi) : JsonAdapter<Block>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "icon", "url", "code")

  /**
   * Two String adapters are kept: this nullable one serves title, which may be null or absent,
   * while stringAdapter serves the three required keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "icon")

  override fun toString(): String = "GeneratedJsonAdapter(Block)"

  override fun fromJson(reader: JsonReader): Block {
    var title: String? = null
    var icon: String? = null
    var url: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An absent title and an explicit null title both leave title null.
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> icon = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'icon' was null at ${reader.path}")
        2 -> url = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'url' was null at ${reader.path}")
        3 -> code = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'code' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked in the order icon, url, code, so {"icon": "a", "url": "b"} fails on
    // 'code' and {} fails on 'icon'.
    return Block(
        title = title,
        icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
        url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"),
        code = code ?: throw JsonDataException("Required property 'code' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: Block?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.endObject()
  }
}
