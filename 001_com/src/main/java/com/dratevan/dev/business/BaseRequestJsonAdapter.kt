/*
 * Reads and writes BaseRequest as JSON with Moshi, using the keys msg, ret, alert and data.
 * fromJson gathers these fields into locals. It then copies them over a default BaseRequest, so
 * missing keys keep the default values. toJson always writes all four keys.
 */
package com.dratevan.dev.business

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class BaseRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseRequest>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is msg, 1 is ret, 2 is alert
   * and 3 is data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("msg", "ret", "alert", "data")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "msg")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "ret")
  /**
   * The alert and data fields share this one nullable map adapter.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(),
      "alert")

  override fun fromJson(reader: JsonReader): BaseRequest {
    var msg: String? = null
    var ret: Int? = null
    var alert: Map<String, Any>? = null
    var data: Map<String, Any>? = null
    // These flags tell an explicit null apart from a missing key. For example, {"alert":null}
    // gives a null alert, while JSON with no alert key keeps the default.
    var alert_isSet = false
    var data_isSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key has both its name and its value skipped, so the loop goes on to the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
        // When msg or ret is present but null, parsing fails and the error gives the reader path;
        // only an absent key falls back to the default.
        0 -> msg = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'msg' was null at ${reader.path}")
        1 -> ret = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ret' was null at ${reader.path}")
        2 -> {
          alert = nullableMapOfStringAnyAdapter.fromJson(reader)
          alert_isSet = true
        }
        3 -> {
          data = nullableMapOfStringAnyAdapter.fromJson(reader)
          data_isSet = true
        }
      }
    }
    reader.endObject()
    val result = BaseRequest()
    // A field that never appeared takes its value from a fresh default instance.
    return result.copy(
        msg = msg ?: result.msg,
        ret = ret ?: result.ret,
        alert = if (alert_isSet) alert else result.alert,
        data = if (data_isSet) data else result.data)
  }

  override fun toJson(writer: JsonWriter, value: BaseRequest?) {
    // A null value is rejected here; to write nulls, wrap the adapter in nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msg")
    stringAdapter.toJson(writer, value.msg)
    writer.name("ret")
    intAdapter.toJson(writer, value.ret)
    writer.name("alert")
    nullableMapOfStringAnyAdapter.toJson(writer, value.alert)
    writer.name("data")
    nullableMapOfStringAnyAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BaseRequest)"
}
