/*
 * Converts AiyaBanner values to and from JSON with six keys. image_host and image_path are
 * required strings, image_height and image_width are non-null integers that may be omitted, and
 * post and url may be null. Reading first builds the object from the two required fields and then
 * copies in whichever optional fields appeared. A missing key therefore keeps its constructor
 * default, while an explicit null for post or url replaces it. Writing names all six keys in a
 * fixed order.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaBannerJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaBanner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image_host",
      "image_path",
      "image_height",
      "image_width",
      "post",
      "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "image_host")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "image_height")

  private val nullablePostAdapter: JsonAdapter<AiyaBanner.Post?> = moshi.adapter<AiyaBanner.Post?>(
      AiyaBanner.Post::class.java, emptySet(), "post")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "url")

  override fun fromJson(reader: JsonReader): AiyaBanner {
    var image_host: String? = null
    var image_path: String? = null
    var image_height: Int? = null
    var image_width: Int? = null
    var post: AiyaBanner.Post? = null
    // postSet and urlSet tell an absent key apart from one present with null, which the nullable
    // variables alone cannot show; the two integer fields need no flag because a read value is
    // never null.
    var postSet: Boolean = false
    var url: String? = null
    var urlSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> image_host = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'image_host' was null at ${reader.path}")
        1 -> image_path = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'image_path' was null at ${reader.path}")
        // An explicit null height is an error, not a request for the default; only leaving the key
        // out yields the default.
        2 -> image_height = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'image_height' was null at ${reader.path}")
        3 -> image_width = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'image_width' was null at ${reader.path}")
        4 -> {
          post = nullablePostAdapter.fromJson(reader)
          postSet = true
        }
        5 -> {
          url = nullableStringAdapter.fromJson(reader)
          urlSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the two required fields are passed here, so every other property starts at its
    // constructor default before the copy below.
    var result = AiyaBanner(
        image_host = image_host ?: throw JsonDataException("Required property 'image_host' missing at ${reader.path}"),
        image_path = image_path ?: throw JsonDataException("Required property 'image_path' missing at ${reader.path}"))
    // Properties absent from the JSON keep the constructor's defaults.
    result = result.copy(
        image_height = image_height ?: result.image_height,
        image_width = image_width ?: result.image_width,
        post = if (postSet) post else result.post,
        url = if (urlSet) url else result.url)
    // For example, {"image_host":"h","image_path":"p","url":null} returns the default height,
    // width and post, but url is null whatever its default was.
    return result
  }

  override fun toJson(writer: JsonWriter, value: AiyaBanner?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image_host")
    stringAdapter.toJson(writer, value.image_host)
    writer.name("image_path")
    stringAdapter.toJson(writer, value.image_path)
    writer.name("image_height")
    intAdapter.toJson(writer, value.image_height)
    writer.name("image_width")
    intAdapter.toJson(writer, value.image_width)
    writer.name("post")
    // Post and url go through the nullable adapters, so a null value here does not throw the way a
    // null image_host would.
    nullablePostAdapter.toJson(writer, value.post)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AiyaBanner)"
}
