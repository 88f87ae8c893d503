/*
 * Defines the Room database that ties the seven entity classes to their DAOs. RoomTypeConverters
 * is registered for every entity.
 */
package com.dratevan.dev.util.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Room database holding the message, notice, broadcast, chat group,
 * group user, group notification and question notification tables.
 */
@TypeConverters(RoomTypeConverters::class)
@Database(entities = [
    AiyaMessage::class,
    AiyaNotice::class,
    AiyaBroadcast::class,
    AiyaChatGroup::class,
    AiyaGroupUser::class,
    AiyaGroupNotification::class,
    QuestionNotifyDBMessage::class], version = 8)
/**
 * Room generates the implementation, and each abstract method returns the DAO for one entity
 * table. The version number must change whenever an entity's schema changes.
 */
abstract class AiyaDatabase : RoomDatabase() {
    abstract fun aiyaMessageDao(): AiyaMessageDao
    abstract fun aiyaNoticeDao(): AiyaNoticeDao
    abstract fun aiyaBroadcastDao(): AiyaBroadcastDao
    abstract fun aiyaChatGroupDao(): AiyaChatGroupDao
    abstract fun aiyaGroupUserDao(): AiyaGroupUserDao
    abstract fun aiyaGroupNotificationDao(): AiyaGroupNotificationDao
    abstract fun questionNotifyMessageDao(): QuestionNotifyDBMessageDao
}
