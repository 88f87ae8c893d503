/*
 * Converts AiyaAdWrapper values to and from a JSON object that holds a nested AiyaAd under
 * "content" and an integer under "location". Both child adapters come from the Moshi instance
 * passed in, so the content object is read and written by whatever AiyaAd adapter that instance
 * supplies. Both keys are required and must not be null.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaAdWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaAdWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content",
      "location")

  /**
   * The trailing "content" argument only names the property used for this lookup and does not
   * change how the nested object is parsed.
   */
  private val aiyaAdAdapter: JsonAdapter<AiyaAd> = moshi.adapter<AiyaAd>(AiyaAd::class.java,
      emptySet(), "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "location")

  override fun fromJson(reader: JsonReader): AiyaAdWrapper {
    var content: AiyaAd? = null
    var location: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = aiyaAdAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
        // A "location" of null throws here at once, while a missing "location" throws only when
        // the object is built after endObject.
        1 -> location = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'location' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AiyaAdWrapper(
        content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
        location = location ?: throw JsonDataException("Required property 'location' missing at ${reader.path}")
    )
  }

  /**
   * Content is written before location, the same key order that the options table uses for
   * reading.
   */
  override fun toJson(writer: JsonWriter, value: AiyaAdWrapper?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    aiyaAdAdapter.toJson(writer, value.content)
    writer.name("location")
    intAdapter.toJson(writer, value.location)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AiyaAdWrapper)"
}
