/*
 * Room access to the message table, split on is_read stored as 1 or 0: queries list read or unread
 * rows or count unread ones, and maskAllAsRead turns every unread row read in one statement.
 */
package com.dratevan.dev.util.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface AiyaMessageDao {


    @Insert
    fun insert(messages: List<AiyaMessage>)

    @Query("SELECT * FROM message where is_read = 1")
    fun getReadMessages(): List<AiyaMessage>

    @Query("SELECT * FROM message where is_read = 0")
    fun getUnreadMessages(): List<AiyaMessage>

    @Update
    fun update(message: AiyaMessage)

    @Query("UPDATE message SET is_read = 1 WHERE is_read = 0")
    fun maskAllAsRead()

    @Query("SELECT COUNT(*) FROM message where is_read = 0")
    fun getUnreadMessageCount(): Int

}
