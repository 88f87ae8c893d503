/*
 * Converts NewLikeerOrCollectionerBody to and from a JSON object with an integer "count" and
 * string "ty" and "lt" keys. fromJson streams through the object, collects each known key into a
 * nullable local and skips unknown keys. Only after the closing brace does it check that all three
 * were seen, so both a null value and a missing key throw JsonDataException. toJson writes the
 * three keys in a fixed order.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NewLikeerOrCollectionerBodyJsonAdapter(moshi: Moshi) : JsonAdapter<NewLikeerOrCollectionerBody>() {

  /**
   * selectName returns the index of a name in this list, so the order here must match the when
   * branches 0, 1 and 2 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "ty", "lt")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "count")
  /**
   * Shared by ty and lt, and it rejects JSON null for both.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ty")

  override fun toString(): String = "GeneratedJsonAdapter(NewLikeerOrCollectionerBody)"

  override fun fromJson(reader: JsonReader): NewLikeerOrCollectionerBody {
    var count: Int? = null
    var ty: String? = null
    var lt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'count' was null at ${reader.path}")
        1 -> ty = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ty' was null at ${reader.path}")
        2 -> lt = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lt' was null at ${reader.path}")
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs after endObject, so a missing key is reported at the object's path. A
    // repeated key is not an error; its last value wins.
    return NewLikeerOrCollectionerBody(
        count = count ?: throw JsonDataException("Required property 'count' missing at ${reader.path}"),
        ty = ty ?: throw JsonDataException("Required property 'ty' missing at ${reader.path}"),
        lt = lt ?: throw JsonDataException("Required property 'lt' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: NewLikeerOrCollectionerBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value.count)
    writer.name("ty")
    stringAdapter.toJson(writer, value.ty)
    writer.name("lt")
    stringAdapter.toJson(writer, value.lt)
    writer.endObject()
  }
}
