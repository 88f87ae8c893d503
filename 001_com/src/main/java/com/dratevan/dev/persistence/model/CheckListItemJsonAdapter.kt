/*
 * Converts CheckListItem to and from a JSON object of nine keys, of which only id must be present.
 * fromJson walks the object once, matches each name against the options table and decodes it with
 * the adapter for its type. Four adapters, one each for Int, String, Long and Boolean, are shared
 * across the fields. A JSON null for any known key is rejected with a JsonDataException that
 * carries the reader path, and unknown keys are skipped. After the object closes, the item is
 * built from id alone, and copy overlays every other field that was seen.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckListItemJsonAdapter(moshi: Moshi) : JsonAdapter<CheckListItem>() {
    /**
     * Index positions 0 to 8 must stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "image", "desc", "status", "time", "place", "liked", "like_count", "is_public")

    /**
     * id, status and like_count all share this adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "image")

    /**
     * Only time is read as a Long, so it accepts values outside the Int range.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "time")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "liked")

    override fun toString(): String = "GeneratedJsonAdapter(CheckListItem)"

    override fun fromJson(reader: JsonReader): CheckListItem {
      // Every local starts at null, which here always means the key was not seen. A JSON null
      // never reaches these variables because each branch throws on it.
      var id: Int? = null
      var image: String? = null
      var desc: String? = null
      var status: Int? = null
      var time: Long? = null
      var place: String? = null
      var liked: Boolean? = null
      var like_count: Int? = null
      var is_public: Boolean? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
                  id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
          1 -> {
                  image = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'image' was null at ${reader.path}")
                }
          2 -> {
                  desc = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                }
          3 -> {
                  status = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                }
          4 -> {
                  time = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                }
          5 -> {
                  place = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'place' was null at ${reader.path}")
                }
          6 -> {
                  liked = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'liked' was null at ${reader.path}")
                }
          7 -> {
                  like_count = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'like_count' was null at ${reader.path}")
                }
          8 -> {
                  is_public = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'is_public' was null at ${reader.path}")
                }
          -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
        }
      }
      reader.endObject()
      // Only 'id' is required; missing properties keep the model's defaults.
      val result = CheckListItem(
          id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
      )
      // A repeated key is not an error: each occurrence overwrites the local, so the last value
      // read is the one copied in.
      return result.copy(
          image = image ?: result.image,
          desc = desc ?: result.desc,
          status = status ?: result.status,
          time = time ?: result.time,
          place = place ?: result.place,
          liked = liked ?: result.liked,
          like_count = like_count ?: result.like_count,
          is_public = is_public ?: result.is_public
      )
    }

    override fun toJson(writer: JsonWriter, value: CheckListItem?) {
      // A null item throws a NullPointerException instead of writing a JSON null.
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // All nine keys are always written, in options order, so fromJson can read this output back
      // with every field set.
      writer.beginObject()
      writer.name("id")
      intAdapter.toJson(writer, value.id)
      writer.name("image")
      stringAdapter.toJson(writer, value.image)
      writer.name("desc")
      stringAdapter.toJson(writer, value.desc)
      writer.name("status")
      intAdapter.toJson(writer, value.status)
      writer.name("time")
      longAdapter.toJson(writer, value.time)
      writer.name("place")
      stringAdapter.toJson(writer, value.place)
      writer.name("liked")
      booleanAdapter.toJson(writer, value.liked)
      writer.name("like_count")
      intAdapter.toJson(writer, value.like_count)
      writer.name("is_public")
      booleanAdapter.toJson(writer, value.is_public)
      writer.endObject()
    }
  }
