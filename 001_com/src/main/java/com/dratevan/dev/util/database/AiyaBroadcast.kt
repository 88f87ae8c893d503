package com.dratevan.dev.util.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A broadcast row of table `broadcast`; [id] is stored as `mongo_id`.
 */
@Entity(tableName = "broadcast")
data class AiyaBroadcast(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "mongo_id") val id: Int = 0,
    var is_read: Boolean = false,
    val title: String,
    val content: String,
    val start_time: Long?,
    val create_timestamp: Long,
    val last_update_timestamp: Long
) {
    @Ignore
    var mongo_id: Int = 0
}
