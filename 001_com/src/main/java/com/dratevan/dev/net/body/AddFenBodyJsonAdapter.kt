/*
 * Reads and writes AddFenBody as a JSON object with one string field, "user_id". fromJson walks
 * the object's names, keeps the last "user_id" it sees and skips every other name along with its
 * value; toJson writes only that field.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddFenBodyJsonAdapter(moshi: Moshi) : JsonAdapter<AddFenBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "user_id")

  override fun fromJson(reader: JsonReader): AddFenBody {
    var user_id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here, while a key that is missing altogether is
          // caught only after endObject.
          user_id = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'user_id' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddFenBody(
        user_id = user_id ?: throw JsonDataException("Required property 'user_id' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: AddFenBody?) {
    // A null body throws instead of being written as JSON null; wrapping the adapter with
    // nullSafe() lets null through.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value.user_id)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AddFenBody)"
}
