/*
 * Converts the JSON object for a liker or collector message to and from
 * LikersOrCollectersCallback.Message with Moshi. The constructor gets the string, long and
 * UserInfo adapters from the given Moshi once, and fromJson and toJson reuse them for every field.
 * Reading matches each key against a fixed list of seven names and keeps the values in locals. It
 * builds the Message only after the whole object has been consumed. Writing emits the same seven
 * keys in the same order.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LikersOrCollectersCallback_MessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LikersOrCollectersCallback.Message>() {

    /**
     * The position of each name here is the index selectName returns in fromJson, so adding or
     * reordering a name means renumbering the matching when branches.
     */
    private val options : JsonReader.Options = JsonReader.Options.of("content",
            "title",
            "ty",
            "user_info",
            "id",
            "create_time",
            "post_id")

    /**
     * One adapter is shared by the five string fields (content, title, ty, id, post_id), for both
     * reading and writing.
     */
    private val stringAdapter : JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "content")

    private val userInfoAdapter : JsonAdapter<LikersOrCollectersCallback.Message.UserInfo> = moshi.adapter(
            LikersOrCollectersCallback.Message.UserInfo::class.java, emptySet(), "user_info")

    /**
     * Built for the primitive long type; it is used only for create_time.
     */
    private val longAdapter : JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "create_time")

    override fun toString(): String = "GeneratedJsonAdapter(LikersOrCollectersCallback.Message)"

    /**
     * All seven keys are required and non-null. A JSON null throws at once with the key name,
     * while an absent key throws only after the object has been read. If a key appears twice, the
     * later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): LikersOrCollectersCallback.Message? {
        var content: String? = null
        var title: String? = null
        var ty: String? = null
        var userInfo_: LikersOrCollectersCallback.Message.UserInfo? = null
        var id: String? = null
        var createTime: Long? = null
        var postId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unlisted key such as
            // "extra" in {"id":"7","extra":1}.
            when (reader.selectName(options)) {
                // content
                0 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'content' was null at ${reader.path}")
                // title
                1 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'title' was null at ${reader.path}")
                // ty
                2 -> ty = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'ty' was null at ${reader.path}")
                // user_info
                3 -> userInfo_ = userInfoAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'user_info' was null at ${reader.path}")
                // id
                4 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'id' was null at ${reader.path}")
                // create_time
                5 -> createTime = longAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'create_time' was null at ${reader.path}")
                // post_id
                6 -> postId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'post_id' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also drops a nested array or object under the unknown key, which
                    // leaves the reader at the next name.
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the object is built, so the reader is positioned just past this
        // object for any enclosing adapter.
        reader.endObject()

        // Missing locals are checked in parameter order, so if both title and id are absent the
        // error names title.
        return LikersOrCollectersCallback.Message(
            content = content ?: throw JsonDataException(
                "Required property 'content' missing at ${reader.path}"),
            title = title ?: throw JsonDataException(
                "Required property 'title' missing at ${reader.path}"),
            ty = ty ?: throw JsonDataException(
                "Required property 'ty' missing at ${reader.path}"),
            user_info = userInfo_ ?: throw JsonDataException(
                "Required property 'user_info' missing at ${reader.path}"),
            id = id ?: throw JsonDataException(
                "Required property 'id' missing at ${reader.path}"),
            create_time = createTime ?: throw JsonDataException(
                "Required property 'create_time' missing at ${reader.path}"),
            post_id = postId ?: throw JsonDataException(
                "Required property 'post_id' missing at ${reader.path}")
        )
    }

    /**
     * Writes all seven fields in options order, which gives the same key names that fromJson
     * requires.
     */
    override fun toJson(writer: JsonWriter, value: LikersOrCollectersCallback.Message?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            // content
            name("content")
            stringAdapter.toJson(this, value.content)
            // title
            name("title")
            stringAdapter.toJson(this, value.title)
            // ty
            name("ty")
            stringAdapter.toJson(this, value.ty)
            // user_info
            name("user_info")
            userInfoAdapter.toJson(this, value.user_info)
            // id
            name("id")
            stringAdapter.toJson(this, value.id)
            // create_time
            name("create_time")
            longAdapter.toJson(this, value.create_time)
            // post_id
            name("post_id")
            stringAdapter.toJson(this, value.post_id)
            endObject()
        }
    }
}
