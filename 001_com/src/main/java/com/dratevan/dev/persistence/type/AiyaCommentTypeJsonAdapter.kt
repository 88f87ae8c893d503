/*
 * Converts AiyaCommentType to and from a JSON object with Moshi. Each value is handed to a
 * per-type adapter that is fetched once from the Moshi instance in the constructor. fromJson
 * matches keys against a fixed name table, fills local holders, then builds the object from the
 * three required fields and overlays the rest with copy. toJson writes all thirteen keys in the
 * table's order. Unknown keys are skipped, and a JSON null for a non-null field raises
 * JsonDataException as soon as it is read.
 */
package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.AiyaAdWrapper
import com.dratevan.dev.persistence.model.AiyaResource
import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AiyaCommentTypeJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaCommentType>() {
    /**
     * selectName returns an index into this list, so the numbered when branches in fromJson must
     * match it. Inserting or reordering a name shifts every branch after that point.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "level",
        "content",
        "resource_type",
        "resource",
        "to_post_id",
        "user",
        "create_timestamp",
        "praise_count",
        "sub_comment_count",
        "sub_comments",
        "isLike",
        "ad"
    )

    /**
     * One Int adapter serves id, level, resource_type, to_post_id, praise_count and
     * sub_comment_count. The trailing name only labels Moshi's lookup errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "content")

    private val nullableAiyaResourceAdapter: JsonAdapter<AiyaResource?> =
            moshi.adapter(AiyaResource::class.java, emptySet(), "resource")

    private val aiyaUserAdapter: JsonAdapter<AiyaUser> = moshi.adapter(AiyaUser::class.java,
            emptySet(), "user")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "create_timestamp")

    /**
     * Types.newParameterizedType builds the List<AiyaSubCommentType> type, so Moshi returns a list
     * adapter rather than one for a raw List.
     */
    private val nullableListOfAiyaSubCommentTypeAdapter: JsonAdapter<List<AiyaSubCommentType>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AiyaSubCommentType::class.java),
                    emptySet(), "sub_comments")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isLike")

    private val nullableAiyaAdWrapperAdapter: JsonAdapter<AiyaAdWrapper?> =
            moshi.adapter(AiyaAdWrapper::class.java, emptySet(), "ad")

    override fun toString(): String = "GeneratedJsonAdapter(AiyaCommentType)"

    /**
     * Each recognised key fills a nullable local. Once the object closes, a missing id, level or
     * user fails. Every other field falls back to the value AiyaCommentType gives when it is built
     * from those three alone.
     */
    override fun fromJson(reader: JsonReader): AiyaCommentType {
        var id: Int? = null
        var level: Int? = null
        var content: String? = null
        var resourceType: Int? = null
        var resource: AiyaResource? = null
        var toPostId: Int? = null
        var user: AiyaUser? = null
        var createTimestamp: Long? = null
        var praiseCount: Int? = null
        var subCommentCount: Int? = null
        var subComments: List<AiyaSubCommentType>? = null
        var isLike: Boolean? = null
        var ad: AiyaAdWrapper? = null
        // Nullable properties track presence so an explicit null overrides the default value
        var contentPresent: Boolean = false
        var resourceOptPresent: Boolean = false
        var subCommentsPresent: Boolean = false
        var adPresent: Boolean = false

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options. Both the name and its value must be skipped so
            // the reader lands on the next key.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A present key holding JSON null fails here. An absent key is only checked after
                // endObject, or is left at its default.
                0 -> id = this.intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                1 -> level = this.intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'level' was null at ${reader.path}")
                // The flag is set even when the value is null, so {"content": null} yields null
                // content, while a missing key keeps the default.
                2 -> {
                    content = this.nullableStringAdapter.fromJson(reader)
                    contentPresent = true
                }
                // resource_type is a non-null Int, unlike resource on the next branch, so null is
                // rejected here instead of being recorded through a presence flag.
                3 -> resourceType = this.intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'resource_type' was null at ${reader.path}")
                4 -> {
                    resource = this.nullableAiyaResourceAdapter.fromJson(reader)
                    resourceOptPresent = true
                }
                5 -> toPostId = this.intAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'to_post_id' was null at ${reader.path}")
                6 -> user = this.aiyaUserAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'user' was null at ${reader.path}")
                7 -> createTimestamp = this.longAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'create_timestamp' was null at ${reader.path}")
                8 -> praiseCount = this.intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'praise_count' was null at ${reader.path}")
                9 -> subCommentCount = this.intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'sub_comment_count' was null at ${reader.path}")
                // The list adapter may return null for JSON null; subCommentsPresent records that
                // the key appeared either way.
                10 -> {
                    subComments = this.nullableListOfAiyaSubCommentTypeAdapter.fromJson(reader)
                    subCommentsPresent = true
                }
                11 -> isLike = this.booleanAdapter.fromJson(reader) ?: throw
                JsonDataException("Non-null value 'isLike' was null at ${reader.path}")
                12 -> {
                    ad = this.nullableAiyaAdWrapperAdapter.fromJson(reader)
                    adPresent = true
                }
            }
        }
        reader.endObject()
        // Only id, level and user go to the constructor, so AiyaCommentType needs defaults for
        // every other parameter. These messages read reader.path after endObject, so they report
        // the object's own path.
        var result = AiyaCommentType(
                id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                level = level ?: throw JsonDataException("Required property 'level' missing at ${reader.path}"),
                user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}"))

        // Non-null fields use ?: because their locals are null only when the key was absent.
        // Nullable fields use the presence flags instead. Example:
        // {"id":1,"level":0,"user":{…},"ad":null} keeps the default content but sets ad to null,
        // even if the default ad is non-null.
        result = result.copy(content = when{contentPresent -> content; else -> result.content},
                resource_type =  resourceType ?: result.resource_type, resource = when{resourceOptPresent -> resource; else -> result.resource},
                to_post_id = toPostId ?: result.to_post_id, create_timestamp = createTimestamp?: result.create_timestamp,
                praise_count = praiseCount ?: result.praise_count, sub_comment_count = subCommentCount ?: result.sub_comment_count,
                sub_comments = when{subCommentsPresent -> subComments; else -> result.sub_comments},
                isLike = isLike ?: result.isLike, ad = when{adPresent -> ad; else -> result.ad})
        return result
    }

    /**
     * Keys are written under the same names fromJson reads. A null nullable field passes through
     * the writer's null handling, which can drop the key unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value: AiyaCommentType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("level")
        this.intAdapter.toJson(writer, value.level)
        writer.name("content")
        this.nullableStringAdapter.toJson(writer, value.content)
        writer.name("resource_type")
        this.intAdapter.toJson(writer, value.resource_type)
        writer.name("resource")
        this.nullableAiyaResourceAdapter.toJson(writer, value.resource)
        writer.name("to_post_id")
        this.intAdapter.toJson(writer, value.to_post_id)
        writer.name("user")
        this.aiyaUserAdapter.toJson(writer, value.user)
        writer.name("create_timestamp")
        this.longAdapter.toJson(writer, value.create_timestamp)
        writer.name("praise_count")
        this.intAdapter.toJson(writer, value.praise_count)
        writer.name("sub_comment_count")
        this.intAdapter.toJson(writer, value.sub_comment_count)
        writer.name("sub_comments")
        this.nullableListOfAiyaSubCommentTypeAdapter.toJson(writer, value.sub_comments)
        writer.name("isLike")
        this.booleanAdapter.toJson(writer, value.isLike)
        writer.name("ad")
        this.nullableAiyaAdWrapperAdapter.toJson(writer, value.ad)
        writer.endObject()
    }
}
