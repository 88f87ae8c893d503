/*
 * Converts TreesInATopicCallBack to and from a JSON object with a "rows" list of AiyaPost and an
 * integer "total". Both are required. A JSON null throws inside the loop, and an absent key throws
 * after endObject, so {"rows":[]} fails on 'total'. Unknown names are skipped with their values,
 * and writing emits rows then total.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaPost
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TreesInATopicCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<TreesInATopicCallBack>() {

  private val options = JsonReader.Options.of("rows", "total")

  private val listOfAiyaPostAdapter = moshi.adapter<List<AiyaPost>>(
      Types.newParameterizedType(List::class.java, AiyaPost::class.java), emptySet(), "rows")

  /**
   * A primitive int adapter reads "total", so the value must be a JSON number that fits an Int.
   * Null is caught by the elvis check below, not by this adapter.
   */
  private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "total")

  override fun fromJson(reader: JsonReader): TreesInATopicCallBack {
    var rows: List<AiyaPost>? = null
    var total: Int? = null
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rows = listOfAiyaPostAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'rows' was null at ${reader.path}")
        1 -> total = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'total' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // rows is checked before total, so when both are missing the error names 'rows'.
    return TreesInATopicCallBack(
        rows = rows ?: throw JsonDataException("Required property 'rows' missing at ${reader.path}"),
        total = total ?: throw JsonDataException("Required property 'total' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: TreesInATopicCallBack?) {
    // Null input throws instead of producing JSON null, so wrap the adapter with nullSafe() to
    // allow it.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rows")
    listOfAiyaPostAdapter.toJson(writer, value.rows)
    writer.name("total")
    intAdapter.toJson(writer, value.total)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TreesInATopicCallBack)"
}
