/*
 * Converts AiyaAd values to and from JSON objects with five string fields: url, title, icon,
 * sponsor and index. On read, each key is matched by its position in a fixed options table and
 * decoded with one shared String adapter. An explicit null fails as soon as it is met, while a
 * missing key fails only after the whole object is consumed. On write, the same five keys are
 * named in the same fixed order.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaAdJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaAd>() {
  /**
   * The position of each name here is what selectName returns, from 0 for url to 4 for index, so
   * reordering this list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url",
      "title",
      "icon",
      "sponsor",
      "index")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "url")

  override fun fromJson(reader: JsonReader): AiyaAd {
    var url: String? = null
    var title: String? = null
    var icon: String? = null
    var sponsor: String? = null
    var index: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice just overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
        1 -> title = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
        2 -> icon = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
        3 -> sponsor = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'sponsor' was null at ${reader.path}")
        4 -> index = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'index' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the name and then the value discards the unknown key together with its whole
          // value, even a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run in constructor argument order after endObject, so for {"url":"a"} the error
    // names title, the first missing field.
    return AiyaAd(
        url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"),
        title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
        icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
        sponsor = sponsor ?: throw JsonDataException("Required property 'sponsor' missing at ${reader.path}"),
        index = index ?: throw JsonDataException("Required property 'index' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: AiyaAd?) {
    // A null value is refused rather than written as JSON null; callers who need that must wrap
    // the adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("sponsor")
    stringAdapter.toJson(writer, value.sponsor)
    writer.name("index")
    stringAdapter.toJson(writer, value.index)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AiyaAd)"
}
