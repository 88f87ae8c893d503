/*
 * Reads and writes AiyaUserProfileCallBack.UserStatus as a JSON object of four integer counts, all
 * handled by one Int adapter from Moshi. Reading accepts keys in any order and skips unknown ones.
 * A JSON null for any count is rejected with JsonDataException. Counts missing from the JSON are
 * filled from a default-constructed UserStatus. Writing emits all four keys every time.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaUserProfileCallBack_UserStatusJsonAdapter(moshi: Moshi) :
    JsonAdapter<AiyaUserProfileCallBack.UserStatus>() {
  /**
   * Indices 0 to 3 of this list map to the when branches in fromJson, so its order must match
   * them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("post_count", "collection_count",
      "comment_count", "credit")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "post_count")

  override fun toString(): String = "GeneratedJsonAdapter(AiyaUserProfileCallBack.UserStatus)"

  override fun fromJson(reader: JsonReader): AiyaUserProfileCallBack.UserStatus {
    // Each local stays null until its key is read; because reading a null throws, a null here can
    // only mean the key was absent.
    var post_count: Int? = null
    var collection_count: Int? = null
    var comment_count: Int? = null
    var credit: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value overwrites the earlier one.
        0 -> post_count = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'post_count' was null at ${reader.path}")
        1 -> collection_count = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'collection_count' was null at ${reader.path}")
        2 -> comment_count = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'comment_count' was null at ${reader.path}")
        3 -> credit = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'credit' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = AiyaUserProfileCallBack.UserStatus()
    // Example: {"credit": 5, "post_count": 2} yields post_count 2 and credit 5, with
    // collection_count and comment_count taken from the defaults.
    return result.copy(post_count = post_count ?: result.post_count,
        collection_count = collection_count ?: result.collection_count,
        comment_count = comment_count ?: result.comment_count, credit = credit ?: result.credit)
  }

  override fun toJson(writer: JsonWriter, value: AiyaUserProfileCallBack.UserStatus?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post_count")
    intAdapter.toJson(writer, value.post_count)
    writer.name("collection_count")
    intAdapter.toJson(writer, value.collection_count)
    writer.name("comment_count")
    intAdapter.toJson(writer, value.comment_count)
    writer.name("credit")
    intAdapter.toJson(writer, value.credit)
    writer.endObject()
  }
}
