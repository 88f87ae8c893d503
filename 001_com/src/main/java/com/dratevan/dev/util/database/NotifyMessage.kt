package com.dratevan.dev.util.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A system notification row of table `notify_msg`; [is_read] is 0 or 1.
 */
@Entity(tableName = "notify_msg")
data class NotifyMessage(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String = "",
    val content: String = "",
    val url: String = "",
    val type: Int = 0,
    val create_timestamp: Long = 0,
    var is_read: Int = 0
)
