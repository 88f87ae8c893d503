/*
 * Maps Room column values to app types and back: epoch-millisecond Longs to UTC OffsetDateTime,
 * and JSON text to message content, posts, notice details and AiyaPost. Writing always goes
 * through Moshi, while reading first tries Gson and hands the same string to Moshi when the Gson
 * result looks incomplete. Both parsers sit in the companion, so any conversion first needs the
 * App instance and its component ready.
 */
package com.dratevan.dev.util.database

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.dratevan.dev.App
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.util.database.AiyaMessage.Companion.AiyaMessageContent
import com.dratevan.dev.util.database.AiyaMessage.Companion.Post
import com.dratevan.dev.util.database.AiyaNotice.Companion.AiyaNoticeDetail
import com.squareup.moshi.Moshi

import java.io.IOException

import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

class RoomTypeConverters {

    companion object {
        /**
         * 之前的消息体序列化使用的是Gson 慢慢向Moshi转移
         *
         */
        val gson: Gson = Gson()

        /**
         * Fetched once, when the companion is first touched, from the application's component.
         */
        val moshi: Moshi = App.getInstance().appComponent.moshi()
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): OffsetDateTime? {
        // A stored 0 reads back as the epoch instant at offset zero, whatever offset it was saved
        // with.
        return if (value == null) null else OffsetDateTime.ofInstant(Instant.ofEpochMilli(value), ZoneId.of("UTC"))
    }

    @TypeConverter
    fun dateToTimestamp(date: OffsetDateTime?): Long? {
        // Only the instant is kept, so a value saved at +08:00 comes back as the same moment at
        // UTC.
        return date?.toInstant()?.toEpochMilli()
    }

    /**  [AiyaMessageContent]  **/
    @TypeConverter
    fun fromJsonStringToAiyaMessageContent(s: String?): AiyaMessageContent? {
        val aiyaMessageContent = gson.fromJson(s, AiyaMessageContent::class.java)
        // A positive id means Gson read the row fully; an id of 0 or less sends the text to Moshi
        // instead.
        return if (aiyaMessageContent == null || aiyaMessageContent.id > 0) {
            aiyaMessageContent
        } else {
            moshi.adapter(AiyaMessageContent::class.java).fromJson(s ?: "")
        }
    }

    @TypeConverter
    fun aiyaMessageContentToJsonString(content: AiyaMessageContent?): String? {
        return moshi.adapter(AiyaMessageContent::class.java).toJson(content)
    }

    /**  [Post]  **/
    @TypeConverter
    fun fromJsonStringToAiyaMessagePost(s: String?): Post? {
        val type = gson.fromJson(s, Post::class.java)
        // A message without a post was stored as "null" and reads back as none.
        return if (type == null || type.id > 0) {
            type
        } else {
            moshi.adapter(Post::class.java).fromJson(s ?: "")
        }
    }

    @TypeConverter
    fun aiyaMessagePostToJsonString(post: Post?): String? {
        return moshi.adapter(Post::class.java).toJson(post)
    }

    /** [AiyaNotice] **/
    @TypeConverter
    fun fromJsonStringToAiyaNoticeDetail(s: String?): AiyaNoticeDetail? {
        var noticeDetail: AiyaNoticeDetail? = gson.fromJson<AiyaNoticeDetail>(s, AiyaNoticeDetail::class.java) ?: return null
        // An empty or missing title counts as a failed Gson read, so Moshi parses the string
        // again.
        noticeDetail = if (noticeDetail?.title.isNullOrEmpty()) null else noticeDetail
        return noticeDetail ?: moshi.adapter(AiyaNoticeDetail::class.java).fromJson(s ?: "")
    }

    @TypeConverter
    fun aiyaNoticeDetailToJsonString(detail: AiyaNoticeDetail?): String? {
        return moshi.adapter(AiyaNoticeDetail::class.java).toJson(detail)
    }

    /**  [AiyaPost]  **/

    @Throws(IOException::class)
    @TypeConverter
    fun fromJsonStringToAiyaPost(s: String?): AiyaPost? {
        val aiyaPost = gson.fromJson(s, AiyaPost::class.java)
        // Same rule as message content: keep the Gson result only when its id is above zero.
        return if (aiyaPost == null || aiyaPost.id > 0) {
            aiyaPost
        } else {
            moshi.adapter(AiyaPost::class.java).fromJson(s ?: "")
        }
    }

    @TypeConverter
    fun aiyaPostToJsonString(post: AiyaPost?): String? {
        return moshi.adapter(AiyaPost::class.java).toJson(post)
    }

}
