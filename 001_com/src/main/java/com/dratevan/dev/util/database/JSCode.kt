package com.dratevan.dev.util.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A script the web views inject, keyed by its url prefix, table `jscode`.
 */
@Entity(tableName = "jscode")
data class JSCode(
    @PrimaryKey val prefix: String,
    val code: String
)
