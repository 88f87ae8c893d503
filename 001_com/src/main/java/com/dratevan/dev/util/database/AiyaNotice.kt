package com.dratevan.dev.util.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A notice row of table `notices`; [id] is stored as `mongo_id`.
 */
@Entity(tableName = "notices")
data class AiyaNotice(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "mongo_id") val id: Int = 0,
    var is_read: Boolean = false,
    val msg_to_type: Int,
    val msg_detail: AiyaNoticeDetail,
    val create_timestamp: Long
) {
    @Ignore
    var mongo_id: Int = 0

    companion object {
        data class AiyaNoticeDetail(
            val title: String = "",
            val content: String = "",
            val url: String?
        )
    }
}
