package com.dratevan.dev.util.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AiyaGroupNotificationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAll(notifications: List<AiyaGroupNotification>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(notification: AiyaGroupNotification)

    @Query("UPDATE group_notifications set is_read = 1 where is_read = 0")
    fun markAllAsRead()
}
