/*
 * Turns a JSON object with the keys female_postfix, male_postfix and prefix into an
 * AiyaUser.LoverMark, and writes one back out. fromJson accepts the keys in any order through the
 * options table and skips any key it does not know. Any of the three keys that never appears takes
 * its value from a LoverMark built with no arguments. toJson writes the same three keys in a fixed
 * order through one shared nullable string adapter.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaUser_LoverMarkJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaUser.LoverMark>() {
    private val options: JsonReader.Options = JsonReader.Options.of("female_postfix", "male_postfix", "prefix")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "female_postfix")

    override fun toString(): String = "GeneratedJsonAdapter(AiyaUser.LoverMark)"

    override fun fromJson(reader: JsonReader): AiyaUser.LoverMark {
      var female_postfix: String? = null
      var male_postfix: String? = null
      var prefix: String? = null
      // Each field needs a flag as well as a value because null is allowed here. An explicit
      // "prefix": null sets prefix to null, while a missing prefix key leaves the flag at 0 and
      // keeps the default.
      var female_postfixSet: Int = 0
      var male_postfixSet: Int = 0
      var prefixSet: Int = 0
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
                  female_postfix = nullableStringAdapter.fromJson(reader)
                  female_postfixSet = 1
                }
          1 -> {
                  male_postfix = nullableStringAdapter.fromJson(reader)
                  male_postfixSet = 1
                }
          2 -> {
                  prefix = nullableStringAdapter.fromJson(reader)
                  prefixSet = 1
                }
          -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
        }
      }
      reader.endObject()
      // This instance is built only to supply defaults, so LoverMark must be constructible with no
      // arguments.
      val result = AiyaUser.LoverMark()
      return AiyaUser.LoverMark(
          female_postfix = if (female_postfixSet == 0) result.female_postfix else female_postfix,
          male_postfix = if (male_postfixSet == 0) result.male_postfix else male_postfix,
          prefix = if (prefixSet == 0) result.prefix else prefix
      )
    }

    override fun toJson(writer: JsonWriter, value: AiyaUser.LoverMark?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("female_postfix")
      nullableStringAdapter.toJson(writer, value.female_postfix)
      writer.name("male_postfix")
      nullableStringAdapter.toJson(writer, value.male_postfix)
      writer.name("prefix")
      nullableStringAdapter.toJson(writer, value.prefix)
      writer.endObject()
    }
  }
