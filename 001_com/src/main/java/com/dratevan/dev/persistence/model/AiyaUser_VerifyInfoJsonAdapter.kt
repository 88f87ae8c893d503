/*
 * Reads and writes AiyaUser.VerifyInfo as a JSON object with four string keys and a nested user
 * object. fromJson rejects an explicit JSON null for any of the four strings with a
 * JsonDataException naming the reader path. It allows user to be null and skips keys outside the
 * options table. Keys that never appear keep the values of a VerifyInfo built with no arguments,
 * and the result is copied from that instance. toJson writes all five keys and hands user to
 * whatever adapter Moshi supplies for AiyaUser.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaUser_VerifyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaUser.VerifyInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("quote", "verified_name", "quote_image_url", "quote_jump_url", "user")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "quote")

    private val nullableAiyaUserAdapter: JsonAdapter<AiyaUser?> = moshi.adapter(AiyaUser::class.java, emptySet(), "user")

    override fun toString(): String = "GeneratedJsonAdapter(AiyaUser.VerifyInfo)"

    override fun fromJson(reader: JsonReader): AiyaUser.VerifyInfo {
      var quote: String? = null
      var verified_name: String? = null
      var quote_image_url: String? = null
      var quote_jump_url: String? = null
      var user: AiyaUser? = null
      // Only user needs a presence flag. For the four strings a null local can only mean the key
      // was absent, because a JSON null for them throws before it is assigned.
      var userSet: Int = 0
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
                  quote = stringAdapter.fromJson(reader)
                  if (quote == null) {
                    throw JsonDataException("Non-null value 'quote' was null at ${reader.path}")
                  }
                }
          1 -> {
                  verified_name = stringAdapter.fromJson(reader)
                  if (verified_name == null) {
                    throw JsonDataException("Non-null value 'verified_name' was null at ${reader.path}")
                  }
                }
          2 -> {
                  quote_image_url = stringAdapter.fromJson(reader)
                  if (quote_image_url == null) {
                    throw JsonDataException("Non-null value 'quote_image_url' was null at ${reader.path}")
                  }
                }
          3 -> {
                  quote_jump_url = stringAdapter.fromJson(reader)
                  if (quote_jump_url == null) {
                    throw JsonDataException("Non-null value 'quote_jump_url' was null at ${reader.path}")
                  }
                }
          4 -> {
                  // Parsing of the nested user is handed to the AiyaUser adapter. A JSON null here
                  // stores null and marks the key as seen.
                  user = nullableAiyaUserAdapter.fromJson(reader)
                  userSet = 1
                }
          -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
        }
      }
      reader.endObject()
      val result = AiyaUser.VerifyInfo()
      // For example, {"quote":"q","user":null,"x":1} yields quote "q" and takes the other three
      // strings from the default instance. user is null because its flag is 1, and x is skipped.
      return result.copy(
          quote = quote ?: result.quote,
          verified_name = verified_name ?: result.verified_name,
          quote_image_url = quote_image_url ?: result.quote_image_url,
          quote_jump_url = quote_jump_url ?: result.quote_jump_url,
          user = if (userSet == 0) result.user else user
      )
    }

    override fun toJson(writer: JsonWriter, value: AiyaUser.VerifyInfo?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("quote")
      stringAdapter.toJson(writer, value.quote)
      writer.name("verified_name")
      stringAdapter.toJson(writer, value.verified_name)
      writer.name("quote_image_url")
      stringAdapter.toJson(writer, value.quote_image_url)
      writer.name("quote_jump_url")
      stringAdapter.toJson(writer, value.quote_jump_url)
      writer.name("user")
      nullableAiyaUserAdapter.toJson(writer, value.user)
      writer.endObject()
    }
  }
