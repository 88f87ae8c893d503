package com.dratevan.dev.util.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.dratevan.dev.persistence.model.AiyaResource
import com.dratevan.dev.persistence.model.AiyaUser

/**
 * A community message row of table `message`; [id] is stored as `mongo_id`.
 */
@Entity(tableName = "message")
data class AiyaMessage(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "mongo_id") val id: Int = 0,
    var is_read: Boolean = false,
    val msg_to_type: Int,
    val msg_to_id: Int? = null,
    val msg_to_content: AiyaMessageContent,
    val msg_content_detail: AiyaMessageContent,
    val post: Post?,
    val create_timestamp: Long
) {
    @Ignore
    var mongo_id: Int = 0

    companion object {
        data class AiyaMessageContent(
            val id: Int = 0,
            val level: Int = 0,
            val content: String?,
            val summary: String?,
            val create_timestamp: Long = 0,
            val user: AiyaUser? = null
        )

        data class Post(
            val id: Int = 0,
            val title: String = "",
            val content: String = "",
            val summary: String = "",
            val user: AiyaUser?,
            val resource: AiyaResource? = null,
            val resource_type: Int = 0,
            val create_timestamp: Long = 0,
            val recommend_timestamp: Long = 0,
            val last_reply_timestamp: Long = 0
        )
    }
}
