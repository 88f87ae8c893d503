/*
 * Converts AiyaPost objects to and from JSON objects using Moshi's streaming reader and writer.
 * The adapter fetches one delegate adapter per value type when it is built, and every field of
 * that type reuses it. Reading collects each recognised key into a local variable, then lays the
 * collected values over a default-constructed post with copy, so absent keys keep their defaults.
 * Writing always emits all twenty-six keys in a fixed order, so a post it writes carries every key
 * and reading it back takes no value from the defaults.
 */
package com.dratevan.dev.persistence.model

import com.dratevan.dev.persistence.bean.AiyaBlock
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * The Moshi instance passed in must be able to supply adapters for AiyaUser, AiyaResource,
 * TopicModel, AiyaPost.LoverInfo, AiyaPost.AdInfo and AiyaBlock. Each lookup happens once, in the
 * property initialisers below, and construction fails if one cannot be found.
 */
class AiyaPostJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaPost>() {
    /**
     * selectName returns the position of the matched key in this list, and the when branches in
     * fromJson are keyed by those positions: index 0 is id and index 25 is block. Inserting or
     * reordering a name here without renumbering those branches sends values into the wrong
     * fields.
     */
    private val options = JsonReader.Options.of("id", "title", "content", "summary", "score",
            "collection_count", "praise_count", "comments_count", "owner_lover_id", "hotness",
            "isLook", "is_new", "collection", "had_praise", "is_follow", "user", "resource",
            "resource_type", "create_timestamp", "recommend_timestamp", "last_reply_timestamp",
            "is_new_type_post", "topic_info_list", "owner_lover_info", "ad_info", "block")

    /**
     * Shared by every Int property: id, score, the three counts, owner_lover_id and resource_type.
     * javaPrimitiveType requests the adapter for primitive int rather than the boxed Integer
     * class.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    /**
     * Shared by hotness and the three timestamps.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
            emptySet(), "hotness")

    /**
     * Shared by the six Boolean flags, from isLook through is_new_type_post.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!,
            emptySet(), "isLook")

    private val aiyaUserAdapter = moshi.adapter<AiyaUser>(AiyaUser::class.java,
            emptySet(), "user")

    /**
     * Despite its name, this is obtained exactly like aiyaUserAdapter. The nullable handling lives
     * in fromJson, which keeps a null result for resource instead of throwing; the same holds for
     * the LoverInfo and AdInfo adapters below.
     */
    private val nullableAiyaResourceAdapter = moshi.adapter<AiyaResource>(AiyaResource::class.java,
            emptySet(), "resource")

    /**
     * Types.newParameterizedType builds the List<TopicModel> type at runtime so Moshi can pick an
     * adapter that knows the element type; a plain List::class.java would carry no element type.
     */
    private val listOfTopicModelAdapter = moshi.adapter<List<TopicModel>>(Types.newParameterizedType(
            List::class.java, TopicModel::class.java), emptySet(), "topic_info_list")

    private val nullableLoverInfoAdapter = moshi.adapter<AiyaPost.LoverInfo>(AiyaPost.LoverInfo::class.java, emptySet(), "owner_lover_info")

    private val nullableAdInfoAdapter = moshi.adapter<AiyaPost.AdInfo>(AiyaPost.AdInfo::class.java, emptySet(), "ad_info")

    private val aiyaBlockAdapter = moshi.adapter<AiyaBlock>(AiyaBlock::class.java, emptySet(), "block")

    override fun toString(): String = "GeneratedJsonAdapter(AiyaPost)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AiyaPost {
        // Each local stays null until its key is read, so after the loop null means the key never
        // appeared. Non-null properties can rely on that because an explicit JSON null for them
        // throws instead of being stored.
        var id: Int? = null
        var title: String? = null
        var content: String? = null
        var summary: String? = null
        var score: Int? = null
        var collection_count: Int? = null
        var praise_count: Int? = null
        var comments_count: Int? = null
        var owner_lover_id: Int? = null
        var hotness: Long? = null
        var isLook: Boolean? = null
        var is_new: Boolean? = null
        var collection: Boolean? = null
        var had_praise: Boolean? = null
        var is_follow: Boolean? = null
        var user: AiyaUser? = null
        var resource: AiyaResource? = null
        // resource may legitimately be null, so null cannot signal absence here; this flag records
        // whether the key appeared. For input {"resource": null} the flag is true and the post
        // gets null, while with the key missing the value from AiyaPost() is kept.
        var resource_set = false
        var resource_type: Int? = null
        var create_timestamp: Long? = null
        var recommend_timestamp: Long? = null
        var last_reply_timestamp: Long? = null
        var is_new_type_post: Boolean? = null
        var topic_info_list: List<TopicModel>? = null
        var owner_lover_info: AiyaPost.LoverInfo? = null
        // Same present-versus-absent tracking as resource_set, because owner_lover_info and
        // ad_info also accept null.
        var owner_lover_info_set = false
        var ad_info: AiyaPost.AdInfo? = null
        var ad_info_set = false
        var block: AiyaBlock? = null

        reader.beginObject()
        // Each pass reads one name and its value. A repeated key overwrites the earlier value, so
        // the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Any non-null field given an explicit JSON null aborts parsing with a
                // JsonDataException carrying the reader path, such as $.title; nothing read so far
                // is returned.
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                2 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                3 -> summary = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'summary' was null at ${reader.path}")
                4 -> score = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'score' was null at ${reader.path}")
                5 -> collection_count = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'collection_count' was null at ${reader.path}")
                6 -> praise_count = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'praise_count' was null at ${reader.path}")
                7 -> comments_count = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'comments_count' was null at ${reader.path}")
                8 -> owner_lover_id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'owner_lover_id' was null at ${reader.path}")
                9 -> hotness = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'hotness' was null at ${reader.path}")
                10 -> isLook = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'isLook' was null at ${reader.path}")
                11 -> is_new = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'is_new' was null at ${reader.path}")
                12 -> collection = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'collection' was null at ${reader.path}")
                13 -> had_praise = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'had_praise' was null at ${reader.path}")
                14 -> is_follow = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'is_follow' was null at ${reader.path}")
                15 -> user = aiyaUserAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
                16 -> {
                    // No null check here: whatever the resource adapter returns, including null,
                    // is kept.
                    resource = nullableAiyaResourceAdapter.fromJson(reader)
                    resource_set = true
                }
                17 -> resource_type = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'resource_type' was null at ${reader.path}")
                18 -> create_timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'create_timestamp' was null at ${reader.path}")
                19 -> recommend_timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'recommend_timestamp' was null at ${reader.path}")
                20 -> last_reply_timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'last_reply_timestamp' was null at ${reader.path}")
                21 -> is_new_type_post = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'is_new_type_post' was null at ${reader.path}")
                // The list is taken whole and replaces the default list; it is never merged with
                // it.
                22 -> topic_info_list = listOfTopicModelAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'topic_info_list' was null at ${reader.path}")
                23 -> {
                    owner_lover_info = nullableLoverInfoAdapter.fromJson(reader)
                    owner_lover_info_set = true
                }
                24 -> {
                    ad_info = nullableAdInfoAdapter.fromJson(reader)
                    ad_info_set = true
                }
                25 -> block = aiyaBlockAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'block' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes the unknown key and skipValue then discards its entire
                    // value, including any nested object or array, so the loop resumes at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        // The loop stopped only when hasNext turned false, so the reader sits at the closing
        // brace; this consumes it and leaves the reader just past the post.
        reader.endObject()

        // Absent fields take the defaults of a freshly constructed post.
        val result = AiyaPost()
        // AiyaPost() must provide a default for every parameter. For JSON {"id": 7, "title": "x"}
        // the result is a default post with only id set to 7 and title set to "x"; the three
        // nullable properties use their flags rather than the null check.
        return result.copy(id = id ?: result.id,
                title = title ?: result.title,
                content = content ?: result.content,
                summary = summary ?: result.summary,
                score = score ?: result.score,
                collection_count = collection_count ?: result.collection_count,
                praise_count = praise_count ?: result.praise_count,
                comments_count = comments_count ?: result.comments_count,
                owner_lover_id = owner_lover_id ?: result.owner_lover_id,
                hotness = hotness ?: result.hotness,
                isLook = isLook ?: result.isLook,
                is_new = is_new ?: result.is_new,
                collection = collection ?: result.collection,
                had_praise = had_praise ?: result.had_praise,
                is_follow = is_follow ?: result.is_follow,
                user = user ?: result.user,
                resource = if (resource_set) resource else result.resource,
                resource_type = resource_type ?: result.resource_type,
                create_timestamp = create_timestamp ?: result.create_timestamp,
                recommend_timestamp = recommend_timestamp ?: result.recommend_timestamp,
                last_reply_timestamp = last_reply_timestamp ?: result.last_reply_timestamp,
                is_new_type_post = is_new_type_post ?: result.is_new_type_post,

                topic_info_list = topic_info_list ?: result.topic_info_list,

                owner_lover_info = if (owner_lover_info_set) owner_lover_info else result.owner_lover_info,
                ad_info = if (ad_info_set) ad_info else result.ad_info,
                block = block ?: result.block
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AiyaPost?) {
        // This adapter does not accept null on its own. The check runs before beginObject, so a
        // null value leaves nothing half written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options list, and every key is written even
        // when its value equals the default.
        writer.beginObject()
        // Each key string here must match its options entry exactly, including the camel-case
        // isLook, or a written post would not be read back into the same fields.
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("content")
        stringAdapter.toJson(writer, value.content)

        writer.name("summary")
        stringAdapter.toJson(writer, value.summary)

        writer.name("score")
        intAdapter.toJson(writer, value.score)

        writer.name("collection_count")
        intAdapter.toJson(writer, value.collection_count)

        writer.name("praise_count")
        intAdapter.toJson(writer, value.praise_count)

        writer.name("comments_count")
        intAdapter.toJson(writer, value.comments_count)

        writer.name("owner_lover_id")
        intAdapter.toJson(writer, value.owner_lover_id)

        writer.name("hotness")
        longAdapter.toJson(writer, value.hotness)

        writer.name("isLook")
        booleanAdapter.toJson(writer, value.isLook)

        writer.name("is_new")
        booleanAdapter.toJson(writer, value.is_new)

        writer.name("collection")
        booleanAdapter.toJson(writer, value.collection)

        writer.name("had_praise")
        booleanAdapter.toJson(writer, value.had_praise)

        writer.name("is_follow")
        booleanAdapter.toJson(writer, value.is_follow)

        writer.name("user")
        aiyaUserAdapter.toJson(writer, value.user)

        writer.name("resource")
        // resource, owner_lover_info and ad_info are handed to their delegates even when null, so
        // how a null is written is left to those adapters.
        nullableAiyaResourceAdapter.toJson(writer, value.resource)

        writer.name("resource_type")
        intAdapter.toJson(writer, value.resource_type)

        writer.name("create_timestamp")
        longAdapter.toJson(writer, value.create_timestamp)

        writer.name("recommend_timestamp")
        longAdapter.toJson(writer, value.recommend_timestamp)

        writer.name("last_reply_timestamp")
        longAdapter.toJson(writer, value.last_reply_timestamp)

        writer.name("is_new_type_post")
        booleanAdapter.toJson(writer, value.is_new_type_post)

        writer.name("topic_info_list")
        // The whole list is delegated at once; an empty list is written as an empty array rather
        // than omitted.
        listOfTopicModelAdapter.toJson(writer, value.topic_info_list)

        writer.name("owner_lover_info")
        nullableLoverInfoAdapter.toJson(writer, value.owner_lover_info)

        writer.name("ad_info")
        nullableAdInfoAdapter.toJson(writer, value.ad_info)

        writer.name("block")
        aiyaBlockAdapter.toJson(writer, value.block)

        // Closes the object opened by beginObject; by now every name written above has been given
        // a value, which JsonWriter requires before the object can close.
        writer.endObject()
    }
}
