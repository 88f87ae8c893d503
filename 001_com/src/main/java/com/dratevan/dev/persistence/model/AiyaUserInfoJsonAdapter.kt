/*
 * Turns a JSON object into an AiyaUserInfo and writes one back out, using Moshi adapters that are
 * looked up once in the constructor and shared by both directions. Reading matches each key
 * against a fixed name table and passes the value to the adapter for its type. Each value waits in
 * a local variable until the object closes, and only then are the required fields checked and the
 * instance built. Writing emits the same fifteen keys in a fixed order.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaUserInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AiyaUserInfo>() {
  /**
   * The order of these names must match the when branches in fromJson, because selectName returns
   * a name's index in this list. For example, "fan_count" yields 2. Inserting or reordering a name
   * shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "avatar",
      "fan_count",
      "follow_count",
      "gender",
      "is_follow",
      "is_me",
      "is_verified",
      "is_vip",
      "kiwi_lover_id",
      "kiwi_user_id",
      "post_count",
      "pr_co_count",
      "pre",
      "suf")

  /**
   * One Int adapter serves all eight integer fields. The trailing name only labels the lookup and
   * does not tie the adapter to "id".
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableAvatarAdapter: JsonAdapter<AiyaUser.Avatar?> =
      moshi.adapter(AiyaUser.Avatar::class.java, emptySet(), "avatar")

  /**
   * Boolean::class.java is the primitive type, used for the three required flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "is_follow")

  /**
   * javaObjectType asks for the boxed Boolean so that is_me can hold null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_me")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pre")

  override fun toString(): String = "GeneratedJsonAdapter(AiyaUserInfo)"

  /**
   * Keys may arrive in any order. A null local means the key has not been seen yet.
   */
  override fun fromJson(reader: JsonReader): AiyaUserInfo {
    var id: Int? = null
    var avatar: AiyaUser.Avatar? = null
    var fan_count: Int? = null
    var follow_count: Int? = null
    var gender: Int? = null
    var is_follow: Boolean? = null
    var is_me: Boolean? = null
    var is_verified: Boolean? = null
    var is_vip: Boolean? = null
    var kiwi_lover_id: Int? = null
    var kiwi_user_id: Int? = null
    var post_count: Int? = null
    var pr_co_count: Int? = null
    var pre: String? = null
    var suf: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites its earlier value. Unknown names yield -1.
      when (reader.selectName(options)) {
        // A required field given an explicit JSON null fails here, naming the reader path. An
        // absent key is caught later, with a "missing" message instead.
        0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        // avatar is optional: a JSON null and an absent key both leave it null, so the two cases
        // cannot be told apart afterwards.
        1 -> avatar = nullableAvatarAdapter.fromJson(reader)
        2 -> fan_count = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fan_count' was null at ${reader.path}")
        3 -> follow_count = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'follow_count' was null at ${reader.path}")
        4 -> gender = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'gender' was null at ${reader.path}")
        5 -> is_follow = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'is_follow' was null at ${reader.path}")
        // Like avatar, is_me accepts null, and a null here looks the same as the key being absent.
        6 -> is_me = nullableBooleanAdapter.fromJson(reader)
        7 -> is_verified = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'is_verified' was null at ${reader.path}")
        8 -> is_vip = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'is_vip' was null at ${reader.path}")
        9 -> kiwi_lover_id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'kiwi_lover_id' was null at ${reader.path}")
        10 -> kiwi_user_id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'kiwi_user_id' was null at ${reader.path}")
        11 -> post_count = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'post_count' was null at ${reader.path}")
        12 -> pr_co_count = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'pr_co_count' was null at ${reader.path}")
        13 -> pre = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'pre' was null at ${reader.path}")
        14 -> suf = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'suf' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Closing the object first means the path in the missing-property messages below is the
    // reader's path after the object ends.
    reader.endObject()
    // The required checks run in argument order, so only the first missing field is reported. For
    // example, an object lacking both "gender" and "suf" fails on gender.
    return AiyaUserInfo(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        avatar = avatar,
        fan_count = fan_count ?: throw JsonDataException(
            "Required property 'fan_count' missing at ${reader.path}"),
        follow_count = follow_count ?: throw JsonDataException(
            "Required property 'follow_count' missing at ${reader.path}"),
        gender = gender ?: throw JsonDataException(
            "Required property 'gender' missing at ${reader.path}"),
        is_follow = is_follow ?: throw JsonDataException(
            "Required property 'is_follow' missing at ${reader.path}"),
        is_me = is_me,
        is_verified = is_verified ?: throw JsonDataException(
            "Required property 'is_verified' missing at ${reader.path}"),
        is_vip = is_vip ?: throw JsonDataException(
            "Required property 'is_vip' missing at ${reader.path}"),
        kiwi_lover_id = kiwi_lover_id ?: throw JsonDataException(
            "Required property 'kiwi_lover_id' missing at ${reader.path}"),
        kiwi_user_id = kiwi_user_id ?: throw JsonDataException(
            "Required property 'kiwi_user_id' missing at ${reader.path}"),
        post_count = post_count ?: throw JsonDataException(
            "Required property 'post_count' missing at ${reader.path}"),
        pr_co_count = pr_co_count ?: throw JsonDataException(
            "Required property 'pr_co_count' missing at ${reader.path}"),
        pre = pre ?: throw JsonDataException("Required property 'pre' missing at ${reader.path}"),
        suf = suf ?: throw JsonDataException("Required property 'suf' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: AiyaUserInfo?) {
    // Only a null root object is refused. The non-null property types already guarantee every
    // required field has a value to write.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All keys are written, including avatar and is_me when they are null. Whether those appear as
    // JSON null depends on the writer's own null setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("avatar")
    nullableAvatarAdapter.toJson(writer, value.avatar)
    writer.name("fan_count")
    intAdapter.toJson(writer, value.fan_count)
    writer.name("follow_count")
    intAdapter.toJson(writer, value.follow_count)
    writer.name("gender")
    intAdapter.toJson(writer, value.gender)
    writer.name("is_follow")
    booleanAdapter.toJson(writer, value.is_follow)
    writer.name("is_me")
    nullableBooleanAdapter.toJson(writer, value.is_me)
    writer.name("is_verified")
    booleanAdapter.toJson(writer, value.is_verified)
    writer.name("is_vip")
    booleanAdapter.toJson(writer, value.is_vip)
    writer.name("kiwi_lover_id")
    intAdapter.toJson(writer, value.kiwi_lover_id)
    writer.name("kiwi_user_id")
    intAdapter.toJson(writer, value.kiwi_user_id)
    writer.name("post_count")
    intAdapter.toJson(writer, value.post_count)
    writer.name("pr_co_count")
    intAdapter.toJson(writer, value.pr_co_count)
    writer.name("pre")
    stringAdapter.toJson(writer, value.pre)
    writer.name("suf")
    stringAdapter.toJson(writer, value.suf)
    writer.endObject()
  }
}
