/*
 * Maps a JSON object with the keys posts and user to an AiyaMyTreeCallBack and back, using Moshi.
 * Each field has an adapter fetched from the given Moshi at construction. fromJson reads the keys
 * in any order, skips unknown ones and then builds the result. posts is required and may not be
 * null, while user is optional.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [AiyaMyTreeCallBack]
 */
class AiyaMyTreeCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaMyTreeCallBack>() {

    /**
     * Index 0 is posts and index 1 is user, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("posts", "user")

    private val listOfAiyaPostAdapter: JsonAdapter<List<AiyaPost>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AiyaPost::class.java),
            emptySet(), "posts")

    private val nullableAiyaUserInfoAdapter: JsonAdapter<AiyaUserInfo?> =
        moshi.adapter(AiyaUserInfo::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): AiyaMyTreeCallBack {
        var posts: List<AiyaPost>? = null
        var user: AiyaUserInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit "posts": null is rejected here, whereas {"posts": []} gives an empty
                // list.
                0 -> posts = this.listOfAiyaPostAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'posts' was null at ${reader.path}")
                // A JSON null or a missing user key both leave user as null.
                1 -> user = this.nullableAiyaUserInfoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after the whole object is consumed, so a missing posts key is reported at
        // the path after the object.
        return AiyaMyTreeCallBack(
            posts ?: throw JsonDataException("Required property 'posts' missing at ${reader.path}"),
            user
        )
    }

    override fun toJson(writer: JsonWriter, value: AiyaMyTreeCallBack?) {
        // Write through nullSafe() when the value itself may be null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("posts")
        this.listOfAiyaPostAdapter.toJson(writer, value.posts)

        writer.name("user")
        this.nullableAiyaUserInfoAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AiyaMyTreeCallBack)"
    }
}
