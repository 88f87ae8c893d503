package com.dratevan.dev.util.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * 基础数据库操作
 */
@Dao
interface AiyaNoticeDao {

    /**
     * 获取已读消息列表
     */
    @Query("SELECT * FROM notices where is_read = 1")
    fun getReadMessages(): List<AiyaNotice>

    /**
     * 获取未读列表
     */
    @Query("SELECT * FROM notices where is_read = 0")
    fun getUnreadMessages(): List<AiyaNotice>

    /**
     * 获取未读消息数目
     */
    @Query("SELECT COUNT(*) FROM notices where is_read = 0")
    fun getUnreadMessageCount(): Int

    /**
     * 插入若干条消息
     */
    @Insert
    fun insert(notices: List<AiyaNotice>)

    /**
     * 更新一条消息
     */
    @Update
    fun update(message: AiyaNotice)

    /**
     * 标记所有消息为已读
     */
    @Query("UPDATE notices SET is_read = 1 WHERE is_read = 0")
    fun maskAllAsRead()
}
