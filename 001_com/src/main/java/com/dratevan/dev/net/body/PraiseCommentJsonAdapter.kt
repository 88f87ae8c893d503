/*
 * Converts PraiseComment to and from a one-key JSON object {"comment_id": <int>}. Unknown keys are
 * skipped on read, and a null or absent comment_id fails with JsonDataException, so every
 * PraiseComment read back carries an id.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PraiseCommentJsonAdapter(moshi: Moshi) : JsonAdapter<PraiseComment>() {

  private val options: JsonReader.Options = JsonReader.Options.of("comment_id")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "comment_id")

  override fun toString(): String = "GeneratedJsonAdapter(PraiseComment)"

  override fun fromJson(reader: JsonReader): PraiseComment {
    var comment_id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If comment_id appears twice, the second value replaces the first.
        0 -> comment_id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'comment_id' was null at ${reader.path}")
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PraiseComment(
        comment_id = comment_id ?: throw JsonDataException("Required property 'comment_id' missing at ${reader.path}")
    )
  }

  /**
   * A null value throws instead of writing JSON null; wrapping this adapter with nullSafe() is the
   * way to allow it.
   */
  override fun toJson(writer: JsonWriter, value: PraiseComment?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comment_id")
    intAdapter.toJson(writer, value.comment_id)
    writer.endObject()
  }
}
