/*
 * Room database over four entity tables at schema version 4, handing out four DAO accessors whose
 * implementations Room supplies.
 */
package com.dratevan.dev.util.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [NotifyMessage::class, AiyaTempSaveType::class, CacheModel::class, JSCode::class],
    version = 4
)
/**
 * Lets entities and DAOs here use the date and JSON conversions.
 */
@TypeConverters(RoomTypeConverters::class)
abstract class UserDatabase : RoomDatabase() {

    abstract fun cacheDao(): CacheDao

    abstract fun notifyMessageDao(): NotifyMessageDao

    abstract fun aiyaTempContentDao(): AiyaTempSaveDao

    abstract fun jsCodeDao(): JSCodeDao
}
