/*
 * Reads and writes MoreRecommendedTopicsCallBack as a JSON object whose single required key "rows"
 * holds an array of TopicModel. A list adapter resolved from Moshi decodes and encodes the
 * elements. Reading throws JsonDataException when "rows" is JSON null or absent. Any other key is
 * skipped. Writing emits only "rows".
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.TopicModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MoreRecommendedTopicsCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<MoreRecommendedTopicsCallBack>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rows")

  /**
   * The element type is passed as a parameterized List Type because generics are erased, and Moshi
   * then supplies the TopicModel adapter.
   */
  private val listOfTopicModelAdapter: JsonAdapter<List<TopicModel>> = moshi.adapter<List<TopicModel>>(Types.newParameterizedType(List::class.java, TopicModel::class.java), setOf(), "rows")

  override fun toString(): String = "GeneratedJsonAdapter(MoreRecommendedTopicsCallBack)"

  override fun fromJson(reader: JsonReader): MoreRecommendedTopicsCallBack {
    var rows: List<TopicModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty array is accepted as an empty list; only a JSON null fails here.
          rows = listOfTopicModelAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'rows' was null at ${reader.path}")

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object had no "rows" key, for example {}, the field is still null at this point and
    // the elvis throws.
    return MoreRecommendedTopicsCallBack(
        rows = rows ?: throw JsonDataException("Required property 'rows' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: MoreRecommendedTopicsCallBack?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rows")
    // The list goes out through the same adapter used for reading, so its elements are written by
    // the TopicModel adapter.
    listOfTopicModelAdapter.toJson(writer, value.rows)
    writer.endObject()
  }
}
