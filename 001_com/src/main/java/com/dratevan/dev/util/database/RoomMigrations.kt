/*
 * Holds hand-written Room migrations. The one shown moves the schema from version 6 to 7 by
 * creating three tables.
 */
package com.dratevan.dev.util.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object RoomMigrations {

    /**
     * Room checks the resulting schema against its entities after migrate, so column names, types
     * and NOT NULL flags here must match those entities exactly.
     */
    val AIYA_6_to_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 创建新的表
            database.execSQL("CREATE TABLE IF NOT EXISTS `chat_groups` "
            + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `desc` TEXT NOT NULL, `avatar` TEXT NOT NULL, `admin` INTEGER NOT NULL, `genderLimit` INTEGER NOT NULL, `userCount` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)")

            // Unlike the other two tables, the id here is a plain primary key without
            // AUTOINCREMENT, so rows need their own id values.
            database.execSQL("CREATE TABLE IF NOT EXISTS `group_users` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `gender` INTEGER NOT NULL, PRIMARY KEY(`id`))")

            database.execSQL("CREATE TABLE IF NOT EXISTS `group_notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_read` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `avatar` TEXT NOT NULL, `url` TEXT NOT NULL, `create_time` INTEGER NOT NULL)")
        }
    }
}
