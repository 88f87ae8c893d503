/*
 * Converts FavoritePostBody to and from a JSON object with integer "page" and "limit" keys.
 * fromJson reads the keys in any order, skips unknown ones, and fills any key left out from a
 * default-constructed FavoritePostBody, while toJson always writes both keys.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FavoritePostBodyJsonAdapter(moshi: Moshi) : JsonAdapter<FavoritePostBody>() {

  private val options: JsonReader.Options = JsonReader.Options.of("page", "limit")
  /**
   * One Int adapter serves both page and limit.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "page")

  override fun toString(): String = "GeneratedJsonAdapter(FavoritePostBody)"

  override fun fromJson(reader: JsonReader): FavoritePostBody {
    var page: Int? = null
    var limit: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null is rejected even though leaving the key out is allowed, so
        // {"page":null} throws while {} yields the defaults.
        0 -> page = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'page' was null at ${reader.path}")
        1 -> limit = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'limit' was null at ${reader.path}")
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing properties fall back to the constructor defaults
    val defaults = FavoritePostBody()
    // Example: {"limit":5} gives page from FavoritePostBody() and limit 5; if a key is repeated,
    // its last value is kept.
    return FavoritePostBody(page = page ?: defaults.page,
        limit = limit ?: defaults.limit)
  }

  override fun toJson(writer: JsonWriter, value: FavoritePostBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page")
    intAdapter.toJson(writer, value.page)
    writer.name("limit")
    intAdapter.toJson(writer, value.limit)
    writer.endObject()
  }
}
