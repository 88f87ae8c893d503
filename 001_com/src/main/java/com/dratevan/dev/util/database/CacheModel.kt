package com.dratevan.dev.util.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A named text value of table `cache`.
 */
@Entity(tableName = "cache")
data class CacheModel(
    @PrimaryKey val name: String,
    val value: String
)
