/*
 * Converts between a JSON object with optional "stats" and "user" keys and
 * AiyaUserProfileCallBack, handing each value to an adapter Moshi supplies for that field's type.
 * Reading walks the object key by key and skips unrecognized keys. It then copies a
 * default-constructed instance, so keys absent from the JSON keep their default values. Writing
 * always emits both names in a fixed order.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaUserProfileCallBackJsonAdapter(moshi: Moshi) :
    JsonAdapter<AiyaUserProfileCallBack>() {
  /**
   * selectName returns the position in this list, so 0 is stats and 1 is user in fromJson's
   * branches; reordering the list requires reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stats", "user")

  private val nullableUserStatusAdapter: JsonAdapter<AiyaUserProfileCallBack.UserStatus?> =
      moshi.adapter<AiyaUserProfileCallBack.UserStatus?>(AiyaUserProfileCallBack.UserStatus::class.java, emptySet(), "stats")

  private val nullableAiyaUserAdapter: JsonAdapter<AiyaUser?> =
      moshi.adapter<AiyaUser?>(AiyaUser::class.java, emptySet(), "user")

  override fun toString(): String = "GeneratedJsonAdapter(AiyaUserProfileCallBack)"

  override fun fromJson(reader: JsonReader): AiyaUserProfileCallBack {
    var stats: AiyaUserProfileCallBack.UserStatus? = null
    var user: AiyaUser? = null
    // These flags tell an absent key from an explicit JSON null: {"user": null} sets user to null,
    // while {} keeps the default user.
    var stats_set = false
    var user_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          stats = nullableUserStatusAdapter.fromJson(reader)
          stats_set = true
        }
        1 -> {
          user = nullableAiyaUserAdapter.fromJson(reader)
          user_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = AiyaUserProfileCallBack()
    return result.copy(stats = if (stats_set) stats else result.stats,
        user = if (user_set) user else result.user)
  }

  override fun toJson(writer: JsonWriter, value: AiyaUserProfileCallBack?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stats")
    nullableUserStatusAdapter.toJson(writer, value.stats)
    writer.name("user")
    nullableAiyaUserAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
