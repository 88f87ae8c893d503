/*
 * Converts a JSON object to an AiyaMessage.Companion.Post and back with Moshi. Reading stores each
 * known key in a local, skips unknown keys, then builds a Post from its defaults and overlays only
 * the values that were present. Writing emits all ten keys in a fixed order. The member adapters
 * are fetched once from the constructor's Moshi instance and are shared by both directions.
 */
package com.dratevan.dev.util.database

import com.dratevan.dev.persistence.model.AiyaResource
import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi is used only to look up the member adapters; the class does not keep a reference to it.
 */
class AiyaMessage_Companion_PostJsonAdapter(moshi: Moshi) :
    JsonAdapter<AiyaMessage.Companion.Post>() {
  /**
   * selectName returns a key's position in this list, so the when branches 0 to 9 in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
        "title", "content", "summary", "user", "resource", "resource_type",
        "create_timestamp", "recommend_timestamp", "last_reply_timestamp")

  /**
   * One Int adapter serves both id and resource_type, and the String and Long adapters are
   * likewise shared across several fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "title")

  private val nullableAiyaUserAdapter: JsonAdapter<AiyaUser?> =
      moshi.adapter(AiyaUser::class.java, emptySet(), "user")

  private val nullableAiyaResourceAdapter: JsonAdapter<AiyaResource?> =
      moshi.adapter(AiyaResource::class.java, emptySet(), "resource")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "create_timestamp")

  override fun fromJson(reader: JsonReader): AiyaMessage.Companion.Post {
    var id: Int? = null
    var title: String? = null
    var content: String? = null
    var summary: String? = null
    var user: AiyaUser? = null
    var resource: AiyaResource? = null
    // Records whether the key resource appeared at all, because a null resource cannot tell an
    // absent key from an explicit JSON null.
    var resourceSet: Boolean = false
    var resource_type: Int? = null
    var create_timestamp: Long? = null
    var recommend_timestamp: Long? = null
    var last_reply_timestamp: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value wins because each branch overwrites its local.
      when (reader.selectName(options)) {
        // Non-null fields throw on an explicit JSON null, naming the reader path. A missing key is
        // allowed and falls back to the default in the copy below.
        0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        1 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'title' was null at ${reader.path}")
        2 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'content' was null at ${reader.path}")
        3 -> summary = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'summary' was null at ${reader.path}")
        // user has no set flag, so an absent key and an explicit null both give null, which goes
        // straight to the constructor.
        4 -> user = nullableAiyaUserAdapter.fromJson(reader)
        5 -> {
          resource = nullableAiyaResourceAdapter.fromJson(reader)
          // An explicit null must override the default value.
          resourceSet = true
        }
        6 -> resource_type = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'resource_type' was null at ${reader.path}")
        7 -> create_timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'create_timestamp' was null at ${reader.path}")
        8 -> recommend_timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'recommend_timestamp' was null at ${reader.path}")
        9 -> last_reply_timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'last_reply_timestamp' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName returned -1 without consuming the name, so both the name and its whole
          // value, nested or not, are skipped before the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Building with only user yields the default of every other field, and the copy uses these as
    // fallbacks. For example, {"id": 7} gives id 7 and defaults everywhere else.
    var result = AiyaMessage.Companion.Post(
        user = user)
    result = result.copy(
        id = id ?: result.id,
        title = title ?: result.title,
        content = content ?: result.content,
        summary = summary ?: result.summary,
        resource = if (resourceSet) resource else result.resource,
        resource_type = resource_type ?: result.resource_type,
        create_timestamp = create_timestamp ?: result.create_timestamp,
        recommend_timestamp = recommend_timestamp ?:
            result.recommend_timestamp,
        last_reply_timestamp = last_reply_timestamp ?:
            result.last_reply_timestamp
    )
    return result
  }

  /**
   * A null Post is refused rather than written as JSON null; wrapping the adapter with nullSafe
   * handles that case.
   */
  override fun toJson(writer: JsonWriter, value: AiyaMessage.Companion.Post?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key name is written in this order, including user and resource when they are null; how
    // a null value appears is left to their adapters and the writer.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("summary")
    stringAdapter.toJson(writer, value.summary)
    writer.name("user")
    nullableAiyaUserAdapter.toJson(writer, value.user)
    writer.name("resource")
    nullableAiyaResourceAdapter.toJson(writer, value.resource)
    writer.name("resource_type")
    intAdapter.toJson(writer, value.resource_type)
    writer.name("create_timestamp")
    longAdapter.toJson(writer, value.create_timestamp)
    writer.name("recommend_timestamp")
    longAdapter.toJson(writer, value.recommend_timestamp)
    writer.name("last_reply_timestamp")
    longAdapter.toJson(writer, value.last_reply_timestamp)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AiyaMessage.Companion.Post)"
}
