package com.dratevan.dev.util.database

import androidx.room.Dao

/**
 * Room data access object of table `chat_groups`; nothing queries it yet.
 */
@Dao
interface AiyaChatGroupDao
