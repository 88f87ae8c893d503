package com.dratevan.dev.util.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A chat group row of table `chat_groups`.
 */
@Entity(tableName = "chat_groups")
data class AiyaChatGroup(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val desc: String,
    val avatar: String,
    val admin: Int,
    val genderLimit: Int,
    val userCount: Int,
    val createTime: Long
)
