/*
 * Maps MessageCountCallBack to a JSON object with two required integers. The JSON key "pr_co" maps
 * to the Kotlin property prCo, and "fans" maps to fans. One Int adapter serves both fields.
 * Reading throws JsonDataException when either value is JSON null or either key is absent. Unknown
 * keys are skipped.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MessageCountCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<MessageCountCallBack>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fans", "pr_co")

  /**
   * A non-null Int adapter can still return null for a JSON null, which is why each read below is
   * followed by an elvis throw.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, setOf(), "fans")

  override fun toString(): String = "GeneratedJsonAdapter(MessageCountCallBack)"

  override fun fromJson(reader: JsonReader): MessageCountCallBack {
    var fans: Int? = null
    var prCo: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The elvis throw fails at the null value itself instead of letting the field stay
          // unset.
          fans = intAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'fans' was null at ${reader.path}")

        }
        1 -> {
          prCo = intAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'prCo' was null at ${reader.path}")

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are caught while building the result; for example {"fans":3} leaves prCo null,
    // so this throws "Required property 'prCo' missing".
    return MessageCountCallBack(
        fans = fans ?: throw JsonDataException("Required property 'fans' missing at ${reader.path}"),
        prCo = prCo ?: throw JsonDataException("Required property 'prCo' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: MessageCountCallBack?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fans")
    intAdapter.toJson(writer, value.fans)
    // The snake_case key is written rather than the property name, so the output reads back
    // through the options table above.
    writer.name("pr_co")
    intAdapter.toJson(writer, value.prCo)
    writer.endObject()
  }
}
