/*
 * Converts CreatedPost values to and from JSON objects with Moshi, reading and writing eleven
 * named properties through four member adapters obtained once from the Moshi instance. fromJson
 * reads the object in one pass into nullable locals and rejects explicit nulls for every property
 * except resource. It then builds the post twice: first to enforce the seven required properties
 * and pick up constructor defaults, then to overlay whatever was actually read. toJson writes all
 * eleven properties back in a fixed order, and the adapter keeps no per-call state between reads
 * and writes.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaResource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AiyaCreatePostCallBack_CreatedPostJsonAdapter(moshi: Moshi) :
        JsonAdapter<AiyaCreatePostCallBack.CreatedPost>() {

    /**
     * The order of names here fixes the indexes that selectName returns, so each entry must stay
     * at the same position as its branch in fromJson; for example "resource" is index 5 and
     * "recommend_timestamp" is index 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "title",
            "content",
            "hotness",
            "score",
            "resource",
            "resource_type",
            "comments_count",
            "create_timestamp",
            "last_reply_timestamp",
            "recommend_timestamp")

    /**
     * One Int adapter serves id, score, resource_type and comments_count; likewise the Long
     * adapter below serves hotness and all three timestamps, and the String adapter serves both
     * title and content.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "hotness")

    /**
     * This is the only adapter typed as nullable, because resource is the one property that
     * accepts a JSON null.
     */
    private val nullableAiyaResourceAdapter: JsonAdapter<AiyaResource?> =
            moshi.adapter<AiyaResource?>(AiyaResource::class.java, emptySet(), "resource")

    /**
     * If a key appears twice, the later value overwrites the earlier one, and a null value for any
     * property other than resource throws JsonDataException naming the reader path.
     */
    override fun fromJson(reader: JsonReader): AiyaCreatePostCallBack.CreatedPost {
        var id: Int? = null
        var title: String? = null
        var content: String? = null
        var hotness: Long? = null
        var score: Int? = null
        var resource: AiyaResource? = null
        var resource_type: Int? = null
        var comments_count: Int? = null
        var create_timestamp: Long? = null
        var last_reply_timestamp: Long? = null
        var recommend_timestamp: Long? = null
        // Records whether a resource key appeared at all, since a null resource local cannot
        // otherwise tell an explicit JSON null apart from an absent key.
        var resouceSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of the matched name in options, or -1 for any unlisted
            // name, whose name and value are both skipped so extra fields do not stop parsing.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                1 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'title' was null at ${reader.path}")

                2 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'content' was null at ${reader.path}")

                3 -> hotness = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'hotness' was null at ${reader.path}")

                4 -> score = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'score' was null at ${reader.path}")

                // There is no null check here: a null resource is stored as read, and the flag is
                // set either way.
                5 -> {
                    resource = nullableAiyaResourceAdapter.fromJson(reader)
                    resouceSet = true
                }
                6 -> resource_type = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'resource_type' was null at ${reader.path}")

                7 -> comments_count = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'comments_count' was null at ${reader.path}")

                8 -> create_timestamp = longAdapter.fromJson(reader)
                        ?: throw JsonDataException(
                        "Non-null value 'create_timestamp' was null at ${reader.path}")

                9 -> last_reply_timestamp = longAdapter.fromJson(reader)
                        ?: throw JsonDataException(
                        "Non-null value 'last_reply_timestamp' was null at ${reader.path}")

                10 -> recommend_timestamp = longAdapter.fromJson(reader)
                        ?: throw JsonDataException(
                        "Non-null value 'recommend_timestamp' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This first construction passes only the seven required properties, so score, resource,
        // resource_type and comments_count take the constructor's default values; any missing
        // required property throws JsonDataException with the current path.
        val result = AiyaCreatePostCallBack.CreatedPost(id = id ?: throw JsonDataException(
                "Required property 'id' missing at ${reader.path}"),
                title = title ?: throw JsonDataException(
                        "Required property 'title' missing at ${reader.path}"),
                content = content ?: throw JsonDataException(
                        "Required property 'content' missing at ${reader.path}"),
                hotness = hotness ?: throw JsonDataException(
                        "Required property 'hotness' missing at ${reader.path}"),
                create_timestamp = create_timestamp ?: throw JsonDataException(
                        "Required property 'create_timestamp' missing at ${reader.path}"),
                last_reply_timestamp = last_reply_timestamp
                        ?: throw JsonDataException(
                        "Required property 'last_reply_timestamp' missing at ${reader.path}"),
                recommend_timestamp = recommend_timestamp
                        ?: throw JsonDataException(
                        "Required property 'recommend_timestamp' missing at ${reader.path}"))

        // The second construction keeps each value that was read and otherwise falls back to the
        // default held by result. For example, input with the seven required keys plus "resource":
        // null yields a post whose resource is null rather than the default, while an omitted
        // score keeps result.score. Resource uses resouceSet instead of the elvis operator because
        // its read value may legitimately be null.
        return AiyaCreatePostCallBack.CreatedPost(id = id ?: result.id,
                title = title ?: result.title,
                content = content ?: result.content,
                hotness = hotness ?: result.hotness,
                score = score ?: result.score,
                resource = if (resouceSet) resource else result.resource,
                resource_type = resource_type ?: result.resource_type,
                comments_count = comments_count ?: result.comments_count,
                create_timestamp = create_timestamp ?: result.create_timestamp,
                last_reply_timestamp = last_reply_timestamp ?: result.last_reply_timestamp,
                recommend_timestamp = recommend_timestamp ?: result.recommend_timestamp)
    }

    /**
     * Writes the properties in the same order as options, passing resource to its nullable adapter
     * even when it is null; a null value itself is rejected with NullPointerException unless the
     * adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AiyaCreatePostCallBack.CreatedPost?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("hotness")
        longAdapter.toJson(writer, value.hotness)
        writer.name("score")
        intAdapter.toJson(writer, value.score)
        writer.name("resource")
        nullableAiyaResourceAdapter.toJson(writer, value.resource)
        writer.name("resource_type")
        intAdapter.toJson(writer, value.resource_type)
        writer.name("comments_count")
        intAdapter.toJson(writer, value.comments_count)
        writer.name("create_timestamp")
        longAdapter.toJson(writer, value.create_timestamp)
        writer.name("last_reply_timestamp")
        longAdapter.toJson(writer, value.last_reply_timestamp)
        writer.name("recommend_timestamp")
        longAdapter.toJson(writer, value.recommend_timestamp)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaCreatePostCallBack.CreatedPost)"
    }
}
