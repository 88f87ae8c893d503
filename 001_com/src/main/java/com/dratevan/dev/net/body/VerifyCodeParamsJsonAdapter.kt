/*
 * Converts VerifyCodeParams to and from a JSON object with a required string "telephone" and
 * nullable "source" and "verify_code". For each optional key, fromJson records both its value and
 * whether the key appeared. It builds the object from telephone alone and then copies in only the
 * keys that were present, so an explicit null and an absent key give different results.
 */
package com.dratevan.dev.net.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerifyCodeParamsJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyCodeParams>() {

  private val options: JsonReader.Options = JsonReader.Options.of("telephone", "source",
      "verify_code")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "telephone")
  /**
   * Used for both source and verify_code; unlike stringAdapter, it lets a JSON null through.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "source")

  override fun toString(): String = "GeneratedJsonAdapter(VerifyCodeParams)"

  override fun fromJson(reader: JsonReader): VerifyCodeParams {
    var telephone: String? = null
    var source: String? = null
    // Needed because a null source alone cannot tell "key absent" from "key given as null".
    var sourceSet = false
    var verify_code: String? = null
    var verifyCodeSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> telephone = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'telephone' was null at ${reader.path}")
        1 -> {
          source = nullableStringAdapter.fromJson(reader)
          sourceSet = true
        }
        2 -> {
          verify_code = nullableStringAdapter.fromJson(reader)
          verifyCodeSet = true
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = VerifyCodeParams(
        telephone = telephone ?: throw JsonDataException("Required property 'telephone' missing at ${reader.path}")
    )
    // Properties absent from the JSON keep their constructor defaults
    return result.copy(
        source = if (sourceSet) source else result.source,
        verify_code = if (verifyCodeSet) verify_code else result.verify_code
    )
  }

  override fun toJson(writer: JsonWriter, value: VerifyCodeParams?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("telephone")
    stringAdapter.toJson(writer, value.telephone)
    writer.name("source")
    // A null source is passed to the writer, which writes it as null or drops the key depending on
    // its serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.source)
    writer.name("verify_code")
    nullableStringAdapter.toJson(writer, value.verify_code)
    writer.endObject()
  }
}
