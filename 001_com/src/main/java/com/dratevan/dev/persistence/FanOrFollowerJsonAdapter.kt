/*
 * Converts FanOrFollower to and from a JSON object with Moshi, using snake_case keys. The options
 * table gives each key a fixed index. fromJson maps that index to a local variable and builds the
 * object only after the whole JSON object has been read. Nested avatar and verify_info values go
 * through delegate adapters from the supplied Moshi instance and may be null. Every other field
 * must be present and non-null. toJson writes all twelve keys in the same order as the options
 * table.
 */
package com.dratevan.dev.persistence

import com.dratevan.dev.persistence.model.AiyaUser.Avatar
import com.dratevan.dev.persistence.model.AiyaUser.VerifyInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FanOrFollowerJsonAdapter(moshi: Moshi) : JsonAdapter<FanOrFollower>() {
  /**
   * selectName returns the position of a key in this list, so the order here must match the when
   * branches in fromJson; inserting or moving a key shifts every index after it. Example: "is_fan"
   * sits at index 3, which the when sends to isFan.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatar", "gender", "id",
      "is_fan", "is_follow", "is_verified", "is_vip", "kiwi_lover_id", "kiwi_user_id", "pre",
      "suf", "verify_info")

  /**
   * The declared Avatar? type lets an explicit JSON null for avatar be stored as null instead of
   * failing.
   */
  private val nullableAvatarAdapter: JsonAdapter<Avatar?> = moshi.adapter(Avatar::class.java,
      emptySet(), "avatar")

  /**
   * One Int adapter serves both gender and id; the name given at lookup is just the first field
   * that uses it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "gender")

  /**
   * Shared by all four flags: is_fan, is_follow, is_verified and is_vip.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "is_fan")

  /**
   * Shared by kiwi_lover_id, kiwi_user_id, pre and suf.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "kiwi_lover_id")

  private val nullableVerifyInfoAdapter: JsonAdapter<VerifyInfo?> =
      moshi.adapter(VerifyInfo::class.java, emptySet(), "verify_info")

  /**
   * Every field starts as null so that a key never seen can be told apart from one that was read.
   * After the loop, each required field still null raises JsonDataException. Example: {"id":1}
   * fails with "Required property 'gender' missing", because gender is checked first.
   */
  override fun fromJson(reader: JsonReader): FanOrFollower {
    var avatar: Avatar? = null
    var gender: Int? = null
    var id: Int? = null
    var isFan: Boolean? = null
    var isFollow: Boolean? = null
    var isVerified: Boolean? = null
    var isVip: Boolean? = null
    var kiwiLoverId: String? = null
    var kiwiUserId: String? = null
    var pre: String? = null
    var suf: String? = null
    var verifyInfo: VerifyInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> avatar = nullableAvatarAdapter.fromJson(reader)
        // An explicit JSON null for a required key fails here at once, before the object is
        // finished, and the message carries the reader's current path.
        1 -> gender = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'gender' was null at ${reader.path}")
        2 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        3 -> isFan = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'is_fan' was null at ${reader.path}")
        4 -> isFollow = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'is_follow' was null at ${reader.path}")
        5 -> isVerified = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'is_verified' was null at ${reader.path}")
        6 -> isVip = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'is_vip' was null at ${reader.path}")
        7 -> kiwiLoverId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'kiwi_lover_id' was null at ${reader.path}")
        8 -> kiwiUserId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'kiwi_user_id' was null at ${reader.path}")
        9 -> pre = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'pre' was null at ${reader.path}")
        10 -> suf = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'suf' was null at ${reader.path}")
        11 -> verifyInfo = nullableVerifyInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so the reader is left just past this object for whatever
    // reads next.
    reader.endObject()
    // A key that appears twice keeps the last value read, since each branch simply overwrites its
    // variable.
    return FanOrFollower(
        avatar = avatar,
        gender = gender ?: throw JsonDataException(
            "Required property 'gender' missing at ${reader.path}"),
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        isFan = isFan ?: throw JsonDataException(
            "Required property 'is_fan' missing at ${reader.path}"),
        isFollow = isFollow ?: throw JsonDataException(
            "Required property 'is_follow' missing at ${reader.path}"),
        isVerified = isVerified ?: throw JsonDataException(
            "Required property 'is_verified' missing at ${reader.path}"),
        isVip = isVip ?: throw JsonDataException(
            "Required property 'is_vip' missing at ${reader.path}"),
        kiwiLoverId = kiwiLoverId ?: throw JsonDataException(
            "Required property 'kiwi_lover_id' missing at ${reader.path}"),
        kiwiUserId = kiwiUserId ?: throw JsonDataException(
            "Required property 'kiwi_user_id' missing at ${reader.path}"),
        pre = pre ?: throw JsonDataException("Required property 'pre' missing at ${reader.path}"),
        suf = suf ?: throw JsonDataException("Required property 'suf' missing at ${reader.path}"),
        verifyInfo = verifyInfo
    )
  }

  /**
   * Refuses a null value rather than writing JSON null; callers that need nulls wrap this adapter
   * with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: FanOrFollower?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Uses the same key names as options, so renaming a JSON key means changing it both here and
    // in the options table.
    writer.beginObject()
    writer.name("avatar")
    nullableAvatarAdapter.toJson(writer, value.avatar)
    writer.name("gender")
    intAdapter.toJson(writer, value.gender)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("is_fan")
    booleanAdapter.toJson(writer, value.isFan)
    writer.name("is_follow")
    booleanAdapter.toJson(writer, value.isFollow)
    writer.name("is_verified")
    booleanAdapter.toJson(writer, value.isVerified)
    writer.name("is_vip")
    booleanAdapter.toJson(writer, value.isVip)
    writer.name("kiwi_lover_id")
    stringAdapter.toJson(writer, value.kiwiLoverId)
    writer.name("kiwi_user_id")
    stringAdapter.toJson(writer, value.kiwiUserId)
    writer.name("pre")
    stringAdapter.toJson(writer, value.pre)
    writer.name("suf")
    stringAdapter.toJson(writer, value.suf)
    writer.name("verify_info")
    nullableVerifyInfoAdapter.toJson(writer, value.verifyInfo)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(FanOrFollower)"
  }
}
