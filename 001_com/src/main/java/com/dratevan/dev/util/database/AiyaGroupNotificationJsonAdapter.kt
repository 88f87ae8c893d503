/*
 * Converts AiyaGroupNotification values to and from JSON objects through Moshi, giving each field
 * to an Int, Boolean, String or Long adapter obtained once at construction. Reading matches keys
 * against a fixed options table and collects values into nullable locals. The object is built only
 * after the closing brace. Writing emits all seven fields in a fixed order. An explicit JSON null
 * for a known field throws, as does a missing title, content, avatar, url or create_time, while a
 * missing id or is_read keeps the class default.
 */
package com.dratevan.dev.util.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaGroupNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaGroupNotification>() {
  /**
   * Each name's position here is its branch number in fromJson's when, so reordering names means
   * renumbering those branches; for example "url" is index 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "is_read", "title",
      "content", "avatar", "url", "create_time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "is_read")

  /**
   * This one adapter is shared by title, content, avatar and url, even though it was requested
   * under the name title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "title")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "create_time")

  override fun fromJson(reader: JsonReader): AiyaGroupNotification {
    var id: Int? = null
    var is_read: Boolean? = null
    var title: String? = null
    var content: String? = null
    var avatar: String? = null
    var url: String? = null
    var create_time: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options, so extra keys are skipped instead of
      // failing the parse; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> is_read = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'is_read' was null at ${reader.path}")
        2 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
        3 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
        4 -> avatar = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'avatar' was null at ${reader.path}")
        5 -> url = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
        6 -> create_time = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'create_time' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, so with several missing the error names the
    // first of title, content, avatar, url, create_time; reader.path is read after endObject.
    var result = AiyaGroupNotification(
        title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
        content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
        avatar = avatar ?: throw JsonDataException("Required property 'avatar' missing at ${reader.path}"),
        url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"),
        create_time = create_time ?: throw JsonDataException("Required property 'create_time' missing at ${reader.path}")
    )
    // Properties with defaults keep the class's default when absent from the JSON.
    result = result.copy(
        id = id ?: result.id,
        is_read = is_read ?: result.is_read
    )
    return result
  }

  /**
   * A null value is rejected instead of written as JSON null; wrapping this adapter with
   * nullSafe() is needed to allow it.
   */
  override fun toJson(writer: JsonWriter, value: AiyaGroupNotification?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("is_read")
    booleanAdapter.toJson(writer, value.is_read)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("create_time")
    longAdapter.toJson(writer, value.create_time)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AiyaGroupNotification").append(')')
    }
}
