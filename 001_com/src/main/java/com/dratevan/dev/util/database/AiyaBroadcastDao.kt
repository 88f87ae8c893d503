/*
 * Declares the Room queries for the broadcast table. It supports batch insert, single-row update,
 * reads split by the is_read flag (1 means read, 0 means unread), an unread count and a bulk
 * mark-as-read.
 */
package com.dratevan.dev.util.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * Room data access object for broadcast messages.
 * @see AiyaDatabase
 */
@Dao
interface AiyaBroadcastDao {

    @Insert
    fun insert(broadcast: List<AiyaBroadcast>)

    @Update
    fun update(message: AiyaBroadcast)

    @Query("SELECT * FROM broadcast where is_read = 1")
    fun getReadMessages(): List<AiyaBroadcast>

    @Query("SELECT * FROM broadcast where is_read = 0")
    fun getUnreadMessages(): List<AiyaBroadcast>

    @Query("SELECT COUNT(*) FROM broadcast where is_read = 0")
    fun getUnreadMessageCount(): Int

    /**
     * This changes only rows with is_read = 0, so getUnreadMessageCount returns 0 afterwards.
     */
    @Query("UPDATE broadcast SET is_read = 1 WHERE is_read = 0")
    fun maskAllAsRead()
}
