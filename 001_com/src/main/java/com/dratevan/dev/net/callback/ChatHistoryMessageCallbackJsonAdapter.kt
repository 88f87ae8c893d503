/*
 * Turns a JSON object with a "messages" array into a ChatHistoryMessageCallback and back. Each
 * array element goes through the ChatHistoryMessage adapter that Moshi finds for the list type.
 * fromJson walks all keys, keeps only "messages", and builds the callback once the object closes;
 * toJson writes that single key.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChatHistoryMessageCallbackJsonAdapter(moshi: Moshi) : JsonAdapter<ChatHistoryMessageCallback>() {
  private val options: JsonReader.Options = JsonReader.Options.of("messages")

  private val listOfChatHistoryMessageAdapter: JsonAdapter<List<ChatHistoryMessage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ChatHistoryMessage::class.java), emptySet(), "messages")

  override fun fromJson(reader: JsonReader): ChatHistoryMessageCallback {
    var messages: List<ChatHistoryMessage>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "messages": null fails at once. If the key repeats, the last array wins.
        0 -> messages = listOfChatHistoryMessageAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'messages' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves messages null, so an input of {} throws the "Required property" error
    // here.
    return ChatHistoryMessageCallback(
        messages = messages ?: throw JsonDataException("Required property 'messages' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, callback: ChatHistoryMessageCallback?) {
    // Null callbacks are rejected; callers that need them must wrap this adapter with nullSafe().
    if (callback == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages")
    listOfChatHistoryMessageAdapter.toJson(writer, callback.messages)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ChatHistoryMessageCallback").append(')')
    }
}
