package com.dratevan.dev.util.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A group member row of table `group_users`.
 */
@Entity(tableName = "group_users")
data class AiyaGroupUser(
    @PrimaryKey val id: Int,
    val name: String,
    val avatar: String,
    val gender: Int
)
