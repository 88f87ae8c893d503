/*
 * Converts AiyaCollectionBody to and from a JSON object holding one integer field, "post_id".
 * Reading loops over the names, keeps the last "post_id", skips any other key with its value, and
 * requires the field once the object closes; writing emits only that key.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaCollectionBodyJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaCollectionBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("post_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "post_id")

  override fun fromJson(reader: JsonReader): AiyaCollectionBody {
    var post_id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A literal null for "post_id" fails here; an absent key fails later, after endObject.
          post_id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'post_id' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"post_id": 7, "x": 1} the loop stores 7, skips "x", and builds a body with post_id 7.
    return AiyaCollectionBody(
        post_id = post_id ?: throw JsonDataException("Required property 'post_id' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: AiyaCollectionBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post_id")
    intAdapter.toJson(writer, value.post_id)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AiyaCollectionBody)"
}
