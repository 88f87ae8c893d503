package com.dratevan.dev.util.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Room data access for table `broadcast`, written in the style of the generated DAOs beside it.
 */
public final class AiyaBroadcastDao_Impl implements AiyaBroadcastDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AiyaBroadcast> __insertionAdapterOfAiyaBroadcast;

  private final EntityDeletionOrUpdateAdapter<AiyaBroadcast> __updateAdapterOfAiyaBroadcast;

  private final SharedSQLiteStatement __preparedStmtOfMaskAllAsRead;

  public AiyaBroadcastDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAiyaBroadcast = new EntityInsertionAdapter<AiyaBroadcast>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `broadcast`(`mongo_id`,`is_read`,`title`,`content`,`start_time`,`create_timestamp`,`last_update_timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiyaBroadcast value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.is_read() ? 1 : 0;
        stmt.bindLong(2, _tmp);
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
        if (value.getStart_time() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStart_time());
        }
        stmt.bindLong(6, value.getCreate_timestamp());
        stmt.bindLong(7, value.getLast_update_timestamp());
      }
    };
    this.__updateAdapterOfAiyaBroadcast = new EntityDeletionOrUpdateAdapter<AiyaBroadcast>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `broadcast` SET `mongo_id` = ?,`is_read` = ?,`title` = ?,`content` = ?,`start_time` = ?,`create_timestamp` = ?,`last_update_timestamp` = ? WHERE `mongo_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiyaBroadcast value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.is_read() ? 1 : 0;
        stmt.bindLong(2, _tmp);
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
        if (value.getStart_time() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStart_time());
        }
        stmt.bindLong(6, value.getCreate_timestamp());
        stmt.bindLong(7, value.getLast_update_timestamp());
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfMaskAllAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE broadcast SET is_read = 1 WHERE is_read = 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<AiyaBroadcast> broadcast) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAiyaBroadcast.insert(broadcast);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AiyaBroadcast aiyaNotice) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAiyaBroadcast.handle(aiyaNotice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void maskAllAsRead() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMaskAllAsRead.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMaskAllAsRead.release(_stmt);
    }
  }

  @Override
  public int getUnreadMessageCount() {
    final String _sql = "SELECT COUNT(*) FROM broadcast where is_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AiyaBroadcast> getUnreadMessages() {
    final String _sql = "SELECT * FROM broadcast where is_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("mongo_id");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("create_timestamp");
      final int _cursorIndexOfLastUpdateTimestamp = _cursor.getColumnIndexOrThrow("last_update_timestamp");
      final List<AiyaBroadcast> _result = new ArrayList<AiyaBroadcast>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AiyaBroadcast _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIs_read = _tmp != 0;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final Long _tmpStart_time;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStart_time = null;
        } else {
          _tmpStart_time = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final long _tmpCreate_timestamp;
        _tmpCreate_timestamp = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        final long _tmpLast_update_timestamp;
        _tmpLast_update_timestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
        _item = new AiyaBroadcast(_tmpId,_tmpIs_read,_tmpTitle,_tmpContent,_tmpStart_time,_tmpCreate_timestamp,_tmpLast_update_timestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AiyaBroadcast> getReadMessages() {
    final String _sql = "SELECT * FROM broadcast where is_read = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("mongo_id");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("create_timestamp");
      final int _cursorIndexOfLastUpdateTimestamp = _cursor.getColumnIndexOrThrow("last_update_timestamp");
      final List<AiyaBroadcast> _result = new ArrayList<AiyaBroadcast>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AiyaBroadcast _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIs_read = _tmp != 0;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final Long _tmpStart_time;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStart_time = null;
        } else {
          _tmpStart_time = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final long _tmpCreate_timestamp;
        _tmpCreate_timestamp = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        final long _tmpLast_update_timestamp;
        _tmpLast_update_timestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
        _item = new AiyaBroadcast(_tmpId,_tmpIs_read,_tmpTitle,_tmpContent,_tmpStart_time,_tmpCreate_timestamp,_tmpLast_update_timestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
