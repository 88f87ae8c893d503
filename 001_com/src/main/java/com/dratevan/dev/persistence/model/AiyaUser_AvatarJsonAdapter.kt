/*
 * Reads and writes AiyaUser.Avatar as a JSON object through Moshi, using one Int delegate and one
 * nullable String delegate obtained at construction. fromJson collects the four known keys and
 * lays them over a default Avatar, and toJson writes all four keys back in the same order.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaUser_AvatarJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaUser.Avatar>() {
  /**
   * selectName returns indexes 0 to 3 for height, width, host and path, and the when branches
   * below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("height", "width", "host", "path")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "height")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "host")

  @ExperimentalStdlibApi
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("AiyaUser.Avatar").append(')') }

  override fun fromJson(reader: JsonReader): AiyaUser.Avatar {
    var height: Int? = null
    var width: Int? = null
    var host: String? = null
    var path: String? = null
    // Bits 0x4 and 0x8 record that host or path appeared, so an explicit JSON null replaces the
    // default while a missing key keeps it. height and width need no bit, because reading a null
    // for them throws.
    var mask0 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> height = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'height' was null at ${reader.path}")
        1 -> width = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'width' was null at ${reader.path}")
        2 -> {
            host = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 or 0x4
        }
        3 -> {
            path = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 or 0x8
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Start from the defaults and replace only the values that were read
    val result = AiyaUser.Avatar()
    // Example: {"width":10,"host":null,"x":1} gives width 10, host null, and the default height
    // and path, while "x" is skipped as an unknown name.
    return result.copy(
        height = height ?: result.height,
        width = width ?: result.width,
        host = if ((mask0 and 0x4) != 0) host else result.host,
        path = if ((mask0 and 0x8) != 0) path else result.path
    )
  }

  /**
   * A null Avatar is rejected with an exception, so a nullable avatar is written only through a
   * nullSafe() wrapper such as the one the AiyaUser adapter requests.
   */
  override fun toJson(writer: JsonWriter, value: AiyaUser.Avatar?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("host")
    nullableStringAdapter.toJson(writer, value.host)
    writer.name("path")
    nullableStringAdapter.toJson(writer, value.path)
    writer.endObject()
  }
}
