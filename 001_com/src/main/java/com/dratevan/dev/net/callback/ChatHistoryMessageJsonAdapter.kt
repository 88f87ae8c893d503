/*
 * Reads and writes one chat history message as a flat JSON object with six required keys: three
 * Int ids, two strings and a Long time. fromJson accepts the keys in any order and fills one
 * nullable local per key through three shared type adapters. Only after endObject does it check
 * that all six arrived before it builds ChatHistoryMessage. toJson always emits the six keys in a
 * fixed order.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatHistoryMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ChatHistoryMessage>() {
  /**
   * selectName returns the index 0 to 5 in this order, so the when branches below must stay in
   * step with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "target_id",
      "from_id", "classname", "content", "time")

  /**
   * Shared by id, target_id and from_id. A value that is not a whole number in Int range, such as
   * 3000000000 or 1.5, is rejected here rather than narrowed.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "classname")

  /**
   * time uses a Long, so values above 2147483647 are accepted for it, though not for the ids.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "time")

  override fun fromJson(reader: JsonReader): ChatHistoryMessage {
    var id: Int? = null
    var target_id: Int? = null
    var from_id: Int? = null
    var classname: String? = null
    var content: String? = null
    var time: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each field rejects an explicit JSON null at once, and a repeated key overwrites the
        // earlier value.
        0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> target_id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'target_id' was null at ${reader.path}")
        2 -> from_id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'from_id' was null at ${reader.path}")
        3 -> classname = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'classname' was null at ${reader.path}")
        4 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
        5 -> time = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unlisted keys such as "extra" are stepped over together with their whole value, nested
          // objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so an object lacking "time" throws here,
    // naming that property.
    return ChatHistoryMessage(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        target_id = target_id ?: throw JsonDataException("Required property 'target_id' missing at ${reader.path}"),
        from_id = from_id ?: throw JsonDataException("Required property 'from_id' missing at ${reader.path}"),
        classname = classname ?: throw JsonDataException("Required property 'classname' missing at ${reader.path}"),
        content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
        time = time ?: throw JsonDataException("Required property 'time' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, message: ChatHistoryMessage?) {
    if (message == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, message.id)
    writer.name("target_id")
    intAdapter.toJson(writer, message.target_id)
    writer.name("from_id")
    intAdapter.toJson(writer, message.from_id)
    writer.name("classname")
    stringAdapter.toJson(writer, message.classname)
    writer.name("content")
    stringAdapter.toJson(writer, message.content)
    writer.name("time")
    longAdapter.toJson(writer, message.time)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ChatHistoryMessage").append(')')
    }
}
