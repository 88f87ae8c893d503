/*
 * Maps plugin JSON objects to Plugin and back with Moshi. "url" and "icon" go through a non-null
 * String adapter, so a null value or a missing key for either raises JsonDataException. "title",
 * "code" and "desc" use a nullable adapter and may be null or absent. Unknown names are skipped
 * with their values. Writing emits the five names in a fixed order.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PluginJsonAdapter(moshi: Moshi) : JsonAdapter<Plugin>() {

  /**
   * The position in this list is the index selectName returns: url 0, title 1, code 2, icon 3,
   * desc 4.
   */
  private val options = JsonReader.Options.of("url", "title", "code", "icon", "desc")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "url")

  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")

  override fun fromJson(reader: JsonReader): Plugin {
    var url: String? = null
    var title: String? = null
    var code: String? = null
    var icon: String? = null
    var desc: String? = null
    reader.beginObject()

    // If a name appears twice, its last value wins, because each match overwrites the local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'url' was null at ${reader.path}")
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> code = nullableStringAdapter.fromJson(reader)
        // A null "icon" fails here, during the loop. A missing one fails only when the Plugin is
        // built below.
        3 -> icon = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'icon' was null at ${reader.path}")
        4 -> desc = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked in argument order, so input with neither url nor icon reports
    // 'url' first.
    return Plugin(url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"),
        title = title, code = code,
        icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
        desc = desc)
  }

  override fun toJson(writer: JsonWriter, value: Plugin?) {
    // The writer rejects a null Plugin, so nullable output needs nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Plugin)"
}
