/*
 * Converts a JSON object to an AiyaNotice and back with Moshi. fromJson gathers the six known keys
 * and skips all others. It requires msg_to_type, msg_detail and create_timestamp, takes id and
 * is_read from constructor defaults when they are absent, and sets mongo_id on the finished
 * object. toJson writes all six keys in a fixed order.
 */
package com.dratevan.dev.util.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaNoticeJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaNotice>() {
  /**
   * selectName returns a key's index in this list, so the when branches 0 to 5 in fromJson depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
        "is_read", "msg_to_type", "msg_detail", "create_timestamp", "mongo_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "is_read")

  /**
   * msg_detail is read and written through Moshi's adapter for the nested detail type, so its JSON
   * shape is handled there.
   */
  private val aiyaNoticeDetailAdapter: JsonAdapter<AiyaNotice.Companion.AiyaNoticeDetail> =
      moshi.adapter<AiyaNotice.Companion.AiyaNoticeDetail>(AiyaNotice.Companion.AiyaNoticeDetail::class.java,
      emptySet(), "msg_detail")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "create_timestamp")

  override fun fromJson(reader: JsonReader): AiyaNotice {
    var id: Int? = null
    var is_read: Boolean? = null
    var msg_to_type: Int? = null
    var msg_detail: AiyaNotice.Companion.AiyaNoticeDetail? = null
    var create_timestamp: Long? = null
    var mongo_id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate keys overwrite earlier values, and a JSON null for any known key throws with the
      // reader path.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        1 -> is_read = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'is_read' was null at ${reader.path}")
        2 -> msg_to_type = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'msg_to_type' was null at ${reader.path}")
        3 -> msg_detail = aiyaNoticeDetailAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'msg_detail' was null at ${reader.path}")
        4 -> create_timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'create_timestamp' was null at ${reader.path}")
        5 -> mongo_id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'mongo_id' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra fields do not stop
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Once the object ends, a missing key among these three throws. For example,
    // {"msg_to_type":1,"create_timestamp":5} fails on msg_detail before any object is built.
    var result = AiyaNotice(
        msg_to_type = msg_to_type ?: throw JsonDataException(
            "Required property 'msg_to_type' missing at ${reader.path}"),
        msg_detail = msg_detail ?: throw JsonDataException(
            "Required property 'msg_detail' missing at ${reader.path}"),
        create_timestamp = create_timestamp ?: throw JsonDataException(
            "Required property 'create_timestamp' missing at ${reader.path}"))
    // id and is_read keep the constructor defaults when absent; a JSON null for either one has
    // already thrown above.
    result = result.copy(
        id = id ?: result.id,
        is_read = is_read ?: result.is_read)
    // mongo_id is not passed to copy, so it is assigned on the final instance; an absent key keeps
    // its current value.
    result.mongo_id = mongo_id ?: result.mongo_id
    return result
  }

  /**
   * A null notice is refused instead of written as JSON null; nullSafe wraps that case. mongo_id
   * is always written, even though fromJson treats it as optional.
   */
  override fun toJson(writer: JsonWriter, value: AiyaNotice?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("is_read")
    booleanAdapter.toJson(writer, value.is_read)
    writer.name("msg_to_type")
    intAdapter.toJson(writer, value.msg_to_type)
    writer.name("msg_detail")
    aiyaNoticeDetailAdapter.toJson(writer, value.msg_detail)
    writer.name("create_timestamp")
    longAdapter.toJson(writer, value.create_timestamp)
    writer.name("mongo_id")
    intAdapter.toJson(writer, value.mongo_id)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AiyaNotice)"
}
