/*
 * Persists AiyaNotice objects in the notices table and reads them back, split by their read flag.
 * It mirrors the message store with five columns instead of eight. The notice detail becomes a
 * JSON string through a shared RoomTypeConverters instance, and is_read is stored as 1 or 0.
 * Insert and update adapters plus one shared mark-all-read statement are built once in the
 * constructor. Each write runs in its own transaction, and each query closes its cursor and
 * releases its pooled statement in a finally block.
 */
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
public final class AiyaNoticeDao_Impl implements AiyaNoticeDao {
  private final RoomTypeConverters roomTypeConverters = new RoomTypeConverters();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AiyaNotice> __insertionAdapterOfAiyaNotice;

  private final EntityDeletionOrUpdateAdapter<AiyaNotice> __updateAdapterOfAiyaNotice;

  private final SharedSQLiteStatement __preparedStmtOfMaskAllAsRead;

  public AiyaNoticeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAiyaNotice = new EntityInsertionAdapter<AiyaNotice>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is turned into NULL by nullif, so SQLite can assign the key if mongo_id is an
        // INTEGER PRIMARY KEY; any other id is stored as given. OR ABORT makes a duplicate id
        // throw.
        return "INSERT OR ABORT INTO `notices`(`mongo_id`,`is_read`,`msg_to_type`,`msg_detail`,`create_timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiyaNotice value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // true is written as 1 and false as 0. The is_read = 0 and is_read = 1 filters below
        // depend on these two values.
        _tmp = value.is_read() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getMsg_to_type());
        final String _tmp_1;
        // The detail object is serialized by the converter, and a null result is stored as SQL
        // NULL.
        _tmp_1 = roomTypeConverters.aiyaNoticeDetailToJsonString(value.getMsg_detail());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        stmt.bindLong(5, value.getCreate_timestamp());
      }
    };
    this.__updateAdapterOfAiyaNotice = new EntityDeletionOrUpdateAdapter<AiyaNotice>(__db) {
      @Override
      public String createQuery() {
        // Every column, including mongo_id, is rewritten for the row whose mongo_id equals the
        // notice's id. If no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `notices` SET `mongo_id` = ?,`is_read` = ?,`msg_to_type` = ?,`msg_detail` = ?,`create_timestamp` = ? WHERE `mongo_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiyaNotice value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.is_read() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getMsg_to_type());
        final String _tmp_1;
        _tmp_1 = roomTypeConverters.aiyaNoticeDetailToJsonString(value.getMsg_detail());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        stmt.bindLong(5, value.getCreate_timestamp());
        // The WHERE key reuses getId, the same value bound to slot 1, so the key column keeps its
        // value.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfMaskAllAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE notices SET is_read = 1 WHERE is_read = 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<AiyaNotice> notices) {
    // One transaction for the whole list. If any insert throws, endTransaction rolls back the rows
    // already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAiyaNotice.insert(notices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AiyaNotice aiyaNotice) {
    __db.beginTransaction();
    try {
      // handle binds this notice and executes the UPDATE inside the surrounding transaction. The
      // affected-row count is not returned to the caller.
      __updateAdapterOfAiyaNotice.handle(aiyaNotice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void maskAllAsRead() {
    // Acquired before the transaction and released after it ends, inside finally, so the shared
    // statement is always handed back even if the update throws.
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

  // Counts notices with is_read = 0, falling back to 0 if the cursor has no row. For example,
  // three stored notices with one read gives 2.
  @Override
  public int getUnreadMessageCount() {
    final String _sql = "SELECT COUNT(*) FROM notices where is_read = 0";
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

  // Maps each unread row into an AiyaNotice in SQLite's returned order, with no sorting; no
  // matches gives an empty list rather than null.
  @Override
  public List<AiyaNotice> getUnreadMessages() {
    final String _sql = "SELECT * FROM notices where is_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("mongo_id");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfMsgToType = _cursor.getColumnIndexOrThrow("msg_to_type");
      final int _cursorIndexOfMsgDetail = _cursor.getColumnIndexOrThrow("msg_detail");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("create_timestamp");
      final List<AiyaNotice> _result = new ArrayList<AiyaNotice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AiyaNotice _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero stored value reads as true, although the binding only ever writes 0 or 1.
        _tmpIs_read = _tmp != 0;
        final int _tmpMsg_to_type;
        _tmpMsg_to_type = _cursor.getInt(_cursorIndexOfMsgToType);
        final AiyaNotice.Companion.AiyaNoticeDetail _tmpMsg_detail;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMsgDetail);
        // The detail string may be null when the stored column is NULL. It is passed as-is to the
        // converter, and the converter's result is stored in the notice.
        _tmpMsg_detail = roomTypeConverters.fromJsonStringToAiyaNoticeDetail(_tmp_1);
        final long _tmpCreate_timestamp;
        _tmpCreate_timestamp = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        _item = new AiyaNotice(_tmpId,_tmpIs_read,_tmpMsg_to_type,_tmpMsg_detail,_tmpCreate_timestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as getUnreadMessages, filtered on is_read = 1. After maskAllAsRead, this
  // returns every stored notice and the unread count drops to 0.
  @Override
  public List<AiyaNotice> getReadMessages() {
    final String _sql = "SELECT * FROM notices where is_read = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("mongo_id");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfMsgToType = _cursor.getColumnIndexOrThrow("msg_to_type");
      final int _cursorIndexOfMsgDetail = _cursor.getColumnIndexOrThrow("msg_detail");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("create_timestamp");
      final List<AiyaNotice> _result = new ArrayList<AiyaNotice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AiyaNotice _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIs_read = _tmp != 0;
        final int _tmpMsg_to_type;
        _tmpMsg_to_type = _cursor.getInt(_cursorIndexOfMsgToType);
        final AiyaNotice.Companion.AiyaNoticeDetail _tmpMsg_detail;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMsgDetail);
        _tmpMsg_detail = roomTypeConverters.fromJsonStringToAiyaNoticeDetail(_tmp_1);
        final long _tmpCreate_timestamp;
        _tmpCreate_timestamp = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        _item = new AiyaNotice(_tmpId,_tmpIs_read,_tmpMsg_to_type,_tmpMsg_detail,_tmpCreate_timestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
