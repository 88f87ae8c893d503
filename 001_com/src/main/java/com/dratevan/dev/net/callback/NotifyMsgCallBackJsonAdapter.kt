/*
 * Converts a JSON object holding a "messages" array to and from NotifyMsgCallBack through Moshi,
 * and hands the array itself to a Moshi adapter for List<NotifyMessage>. Reading walks the
 * object's names, keeps "messages" and skips every other name with its value. When the key is
 * absent, the result takes the default from a no-argument NotifyMsgCallBack, but an explicit null
 * throws.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.util.database.NotifyMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class NotifyMsgCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<NotifyMsgCallBack>() {

  /**
   * selectName returns 0 for "messages" and -1 for any other name, which the when below matches.
   */
  private val options = JsonReader.Options.of("messages")

  private val listOfNotifyMessageAdapter = moshi.adapter<List<NotifyMessage>>(
      Types.newParameterizedType(List::class.java, NotifyMessage::class.java), emptySet(),
      "messages")

  override fun fromJson(reader: JsonReader): NotifyMsgCallBack {
    var messages: List<NotifyMessage>? = null
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once, while a missing key falls through to the default below.
        0 -> messages = listOfNotifyMessageAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'messages' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This throwaway instance is built only to supply its default, so input {} yields
    // defaults.messages.
    val defaults = NotifyMsgCallBack()
    return NotifyMsgCallBack(messages = messages ?: defaults.messages)
  }

  override fun toJson(writer: JsonWriter, value: NotifyMsgCallBack?) {
    // Null values are rejected instead of written, so callers that need JSON null must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages")
    listOfNotifyMessageAdapter.toJson(writer, value.messages)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NotifyMsgCallBack)"
}
