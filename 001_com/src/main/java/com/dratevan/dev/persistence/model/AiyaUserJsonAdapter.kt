/*
 * Converts AiyaUser to and from a JSON object with Moshi. The constructor gets one delegate
 * adapter per value type from the given Moshi, and fromJson and toJson pass each key's value to
 * the matching delegate. Reading stores each recognized key in a local variable. It then copies a
 * default AiyaUser and replaces only the values that were read, so missing keys keep their
 * defaults. Writing always emits all thirteen keys in a set order.
 */
package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaUserJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaUser>() {
  /**
   * selectName returns a key's position in this list, and the when branches in fromJson depend on
   * that position, so inserting or reordering a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "pre", "suf", "gender",
      "kiwi_lover_id", "kiwi_user_id", "avatar", "lover_mark", "is_vip", "is_verified",
      "verify_info", "mongoId", "username")

  /**
   * Each delegate is shared by every key of its type; this one reads and writes id, gender,
   * kiwi_lover_id, kiwi_user_id and mongoId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "pre")

  private val nullableAvatarAdapter: JsonAdapter<AiyaUser.Avatar?> = moshi.adapter(AiyaUser.Avatar::class.java,
      setOf(), "avatar")

  private val nullableLoverMarkAdapter: JsonAdapter<AiyaUser.LoverMark?> =
      moshi.adapter(AiyaUser.LoverMark::class.java, setOf(), "lover_mark")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, setOf(),
      "is_vip")

  private val nullableVerifyInfoAdapter: JsonAdapter<AiyaUser.VerifyInfo?> = moshi.adapter(AiyaUser.VerifyInfo::class.java,
      setOf(), "verify_info")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "username")

  @ExperimentalStdlibApi
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("AiyaUser").append(')') }

  /**
   * A non-null key counts as read when its local is no longer null. A nullable key also needs a
   * bit in mask0, because a JSON null and a missing key both leave its local null.
   */
  override fun fromJson(reader: JsonReader): AiyaUser {
    var id: Int? = null
    var pre: String? = null
    var suf: String? = null
    var gender: Int? = null
    var lover_id: Int? = null
    var user_id: Int? = null
    var avatar: AiyaUser.Avatar? = null
    var lover_mark: AiyaUser.LoverMark? = null
    var is_vip: Boolean? = null
    var is_verified: Boolean? = null
    var verify_info: AiyaUser.VerifyInfo? = null
    var mongoId: Int? = null
    var username: String? = null
    // Example: {"id":5,"pre":null} leaves mask0 at 0x2, so pre becomes null while suf, whose 0x4
    // bit is clear, keeps its default, and id becomes 5.
    var mask0 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a non-null key throws, and only a missing key falls back to
        // the default. If a key appears twice, the later value overwrites the earlier one.
        0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> {
            pre = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 or 0x2
        }
        2 -> {
            suf = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 or 0x4
        }
        3 -> gender = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'gender' was null at ${reader.path}")
        4 -> lover_id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'kiwi_lover_id' was null at ${reader.path}")
        5 -> user_id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'kiwi_user_id' was null at ${reader.path}")
        6 -> {
            avatar = nullableAvatarAdapter.fromJson(reader)
            mask0 = mask0 or 0x80
        }
        7 -> {
            lover_mark = nullableLoverMarkAdapter.fromJson(reader)
            mask0 = mask0 or 0x100
        }
        8 -> is_vip = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'is_vip' was null at ${reader.path}")
        9 -> is_verified = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'is_verified' was null at ${reader.path}")
        10 -> {
            verify_info = nullableVerifyInfoAdapter.fromJson(reader)
            mask0 = mask0 or 0x2000
        }
        11 -> mongoId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'mongoId' was null at ${reader.path}")
        // Unlike pre and suf, username goes through the non-null string delegate, so a JSON null
        // here is an error rather than a value.
        12 -> username = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'username' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, which leaves the reader just past this object for
    // whoever called it.
    reader.endObject()
    // Start from the defaults and replace only the values that were read
    var result = AiyaUser()
    result = result.copy(
        id = id ?: result.id,
        pre = if ((mask0 and 0x2) != 0) pre else result.pre,
        suf = if ((mask0 and 0x4) != 0) suf else result.suf,
        gender = gender ?: result.gender,
        kiwi_lover_id = lover_id ?: result.kiwi_lover_id,
        kiwi_user_id = user_id ?: result.kiwi_user_id,
        avatar = if ((mask0 and 0x80) != 0) avatar else result.avatar,
        lover_mark = if ((mask0 and 0x100) != 0) lover_mark else result.lover_mark,
        is_vip = is_vip ?: result.is_vip,
        is_verified = is_verified ?: result.is_verified,
        verify_info = if ((mask0 and 0x2000) != 0) verify_info else result.verify_info
    )
    // mongoId and username are assigned on the copied instance rather than passed to copy, and
    // they fall back to the default's values in the same way when absent.
    result.mongoId = mongoId ?: result.mongoId
    result.username = username ?: result.username
    return result
  }

  /**
   * A null value is refused rather than written as JSON null, so callers that may hold a null
   * AiyaUser have to wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: AiyaUser?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the read options, and nullable properties that hold
    // null are still passed to their delegate.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("pre")
    nullableStringAdapter.toJson(writer, value.pre)
    writer.name("suf")
    nullableStringAdapter.toJson(writer, value.suf)
    writer.name("gender")
    intAdapter.toJson(writer, value.gender)
    writer.name("kiwi_lover_id")
    intAdapter.toJson(writer, value.kiwi_lover_id)
    writer.name("kiwi_user_id")
    intAdapter.toJson(writer, value.kiwi_user_id)
    writer.name("avatar")
    nullableAvatarAdapter.toJson(writer, value.avatar)
    writer.name("lover_mark")
    nullableLoverMarkAdapter.toJson(writer, value.lover_mark)
    writer.name("is_vip")
    booleanAdapter.toJson(writer, value.is_vip)
    writer.name("is_verified")
    booleanAdapter.toJson(writer, value.is_verified)
    writer.name("verify_info")
    nullableVerifyInfoAdapter.toJson(writer, value.verify_info)
    writer.name("mongoId")
    intAdapter.toJson(writer, value.mongoId)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.endObject()
  }
}
