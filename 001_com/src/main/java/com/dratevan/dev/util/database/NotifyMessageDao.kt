/*
 * Room DAO for the notify_msg table: it saves or updates messages, lists them split by the is_read
 * flag with the newest first, and counts the unread ones.
 */
package com.dratevan.dev.util.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single

@Dao
interface NotifyMessageDao {
    /**
     * REPLACE replaces any existing row with the same key, so saving an existing message
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(message: NotifyMessage)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(message: NotifyMessage)

    @Query("select * from notify_msg where is_read = 0 order by create_timestamp desc")
    fun getUnreadMessages(): Single<List<NotifyMessage>>

    @Query("select * from notify_msg where is_read = 1 order by create_timestamp desc")
    fun getReadMessages(): Single<List<NotifyMessage>>

    /**
     * Returns a plain Int, so the query runs on the calling thread, while the two list queries run
     * when their Single is subscribed.
     */
    @Query("select COUNT(*) from notify_msg where is_read = 0")
    fun getUnreadMessageCount(): Int
}
