/*
 * Writes group notification rows into the group_notifications table. A reusable insert adapter
 * turns each AiyaGroupNotification into bound statement arguments, and a shared UPDATE statement
 * flags every unread row as read. Each public method wraps its work in a transaction on the
 * database passed to the constructor.
 */
package com.dratevan.dev.util.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

@SuppressWarnings("unchecked")
public final class AiyaGroupNotificationDao_Impl implements AiyaGroupNotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAiyaGroupNotification;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllAsRead;

  public AiyaGroupNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAiyaGroupNotification = new EntityInsertionAdapter<AiyaGroupNotification>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
        // Any other id, say 5, replaces the row that already holds id 5, because of OR REPLACE.
        return "INSERT OR REPLACE INTO `group_notifications`(`id`,`is_read`,`title`,`content`,`avatar`,`url`,`create_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiyaGroupNotification value) {
        // Parameter indices follow the column order in the INSERT above, starting at 1.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // The boolean is stored as 1 or 0 in the INTEGER is_read column.
        _tmp = value.is_read() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // A null title is bound as NULL, but the column is NOT NULL with no default. SQLite then
        // aborts the insert and the enclosing transaction rolls back. The same holds for content,
        // avatar and url.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        stmt.bindLong(7, value.getCreate_time());
      }
    };
    // The statement is built once and reused: acquire hands out a compiled statement, and release
    // returns it for the next call.
    this.__preparedStmtOfMarkAllAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_notifications set is_read = 1 where is_read = 0";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(List<AiyaGroupNotification> notifications) {
    // One transaction covers the whole list, so a failure on any row leaves none of them saved.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAiyaGroupNotification.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(AiyaGroupNotification notification) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAiyaGroupNotification.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markAllAsRead() {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back for reuse even when the update throws. The where clause leaves rows that are
    // already read untouched.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllAsRead.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllAsRead.release(_stmt);
    }
  }
}
