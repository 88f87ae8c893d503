package com.dratevan.dev.util.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A group notification row of table `group_notifications`.
 */
@Entity(tableName = "group_notifications")
data class AiyaGroupNotification(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val is_read: Boolean = false,
    val title: String,
    val content: String,
    val avatar: String,
    val url: String,
    val create_time: Long
)
