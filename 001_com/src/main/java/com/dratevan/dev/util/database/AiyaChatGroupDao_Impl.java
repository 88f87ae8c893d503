package com.dratevan.dev.util.database;

import androidx.room.RoomDatabase;

/**
 * Room data access for table `chat_groups`; {@link AiyaChatGroupDao} declares no query yet.
 */
public final class AiyaChatGroupDao_Impl implements AiyaChatGroupDao {
  private final RoomDatabase __db;

  public AiyaChatGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
