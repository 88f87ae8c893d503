/*
 * Persists AiyaMessage objects in the message table and reads them back, split by their read flag.
 * Each message is stored as eight columns. The boolean is_read becomes 1 or 0, and the three
 * structured fields become JSON strings through a RoomTypeConverters instance that binding and
 * reading share. Inserts and updates go through adapters built once in the constructor. A shared
 * statement flips every unread row to read. The two list queries and the count query all filter on
 * is_read, so these methods agree only while that column holds 0 or 1.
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
public final class AiyaMessageDao_Impl implements AiyaMessageDao {
  // One converter instance serves both directions: the *ToJsonString calls when binding and the
  // fromJsonString* calls when rows are read back.
  private final RoomTypeConverters roomTypeConverters = new RoomTypeConverters();

  private final RoomDatabase __db;

  // Insert adapter used by insert. OR ABORT makes a constraint conflict throw instead of replacing
  // an existing message.
  private final EntityInsertionAdapter<AiyaMessage> __insertionAdapterOfAiyaMessage;

  // Update adapter used by update. It matches the stored row by mongo_id and rewrites every
  // column.
  private final EntityDeletionOrUpdateAdapter<AiyaMessage> __updateAdapterOfAiyaMessage;

  // Reusable compiled statement for maskAllAsRead. It has no arguments, so the same statement can
  // be acquired and released on each call.
  private final SharedSQLiteStatement __preparedStmtOfMaskAllAsRead;

  public AiyaMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAiyaMessage = new EntityInsertionAdapter<AiyaMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL. If mongo_id is an INTEGER PRIMARY KEY, SQLite
        // then picks the key itself, while a nonzero id is stored as given.
        return "INSERT OR ABORT INTO `message`(`mongo_id`,`is_read`,`msg_to_type`,`msg_to_id`,`msg_to_content`,`msg_content_detail`,`post`,`create_timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiyaMessage value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // is_read is stored as an integer: true becomes 1 and false becomes 0. Only 1 and 0 are
        // written, which is what the is_read = 0 and is_read = 1 queries below rely on.
        _tmp = value.is_read() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getMsg_to_type());
        // msg_to_id is a boxed Integer, so null becomes SQL NULL rather than being unboxed; the
        // read path restores it with an isNull check.
        if (value.getMsg_to_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMsg_to_id());
        }
        final String _tmp_1;
        // msg_to_content and msg_content_detail go through the same content converter, and post
        // uses its own converter. A converter result of null is stored as SQL NULL.
        _tmp_1 = roomTypeConverters.aiyaMessageContentToJsonString(value.getMsg_to_content());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = roomTypeConverters.aiyaMessageContentToJsonString(value.getMsg_content_detail());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = roomTypeConverters.aiyaMessagePostToJsonString(value.getPost());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        stmt.bindLong(8, value.getCreate_timestamp());
      }
    };
    this.__updateAdapterOfAiyaMessage = new EntityDeletionOrUpdateAdapter<AiyaMessage>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both to the SET list and to the WHERE clause. The key column is
        // rewritten with its own value, and an id that matches no row changes nothing.
        return "UPDATE OR ABORT `message` SET `mongo_id` = ?,`is_read` = ?,`msg_to_type` = ?,`msg_to_id` = ?,`msg_to_content` = ?,`msg_content_detail` = ?,`post` = ?,`create_timestamp` = ? WHERE `mongo_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiyaMessage value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.is_read() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getMsg_to_type());
        if (value.getMsg_to_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMsg_to_id());
        }
        final String _tmp_1;
        _tmp_1 = roomTypeConverters.aiyaMessageContentToJsonString(value.getMsg_to_content());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = roomTypeConverters.aiyaMessageContentToJsonString(value.getMsg_content_detail());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = roomTypeConverters.aiyaMessagePostToJsonString(value.getPost());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        stmt.bindLong(8, value.getCreate_timestamp());
        // Slot 9 is the WHERE key. It uses the same getId value as slot 1, so update cannot move a
        // message to a different id.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfMaskAllAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET is_read = 1 WHERE is_read = 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<AiyaMessage> list) {
    // The whole batch shares one transaction. A failing row, such as a duplicate id under OR
    // ABORT, rolls back every row in the list because setTransactionSuccessful is never reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAiyaMessage.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AiyaMessage aiyaMessage) {
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE for this single object. The count of changed rows it
      // produces is not passed back to the caller.
      __updateAdapterOfAiyaMessage.handle(aiyaMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void maskAllAsRead() {
    // The shared statement is taken before the transaction begins and handed back in the finally
    // block after endTransaction, so the next caller can reuse it even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMaskAllAsRead.acquire();
    __db.beginTransaction();
    try {
      // Runs the no-argument UPDATE that sets is_read to 1 on every row where it is 0; rows
      // already at 1 are left untouched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMaskAllAsRead.release(_stmt);
    }
  }

  // Counts rows whose is_read is 0. COUNT(*) yields one row even for an empty table, where the
  // value read is 0; the else branch falls back to 0 if the cursor has no row at all.
  @Override
  public int getUnreadMessageCount() {
    final String _sql = "SELECT COUNT(*) FROM message where is_read = 0";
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

  // Returns every message with is_read = 0 in the order SQLite yields them, with no sorting. With
  // no matches the result is an empty list, never null.
  @Override
  public List<AiyaMessage> getUnreadMessages() {
    final String _sql = "SELECT * FROM message where is_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("mongo_id");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfMsgToType = _cursor.getColumnIndexOrThrow("msg_to_type");
      final int _cursorIndexOfMsgToId = _cursor.getColumnIndexOrThrow("msg_to_id");
      final int _cursorIndexOfMsgToContent = _cursor.getColumnIndexOrThrow("msg_to_content");
      final int _cursorIndexOfMsgContentDetail = _cursor.getColumnIndexOrThrow("msg_content_detail");
      final int _cursorIndexOfPost = _cursor.getColumnIndexOrThrow("post");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("create_timestamp");
      // The list is presized to the cursor's row count. moveToNext starts before the first row, so
      // each row is visited exactly once.
      final List<AiyaMessage> _result = new ArrayList<AiyaMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AiyaMessage _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero stored value reads as true. The binding above only ever writes 1 or 0, so an
        // unread row always comes back as false.
        _tmpIs_read = _tmp != 0;
        final int _tmpMsg_to_type;
        _tmpMsg_to_type = _cursor.getInt(_cursorIndexOfMsgToType);
        final Integer _tmpMsg_to_id;
        // The isNull check keeps a stored NULL as null, because getInt alone would turn it into 0.
        if (_cursor.isNull(_cursorIndexOfMsgToId)) {
          _tmpMsg_to_id = null;
        } else {
          _tmpMsg_to_id = _cursor.getInt(_cursorIndexOfMsgToId);
        }
        final AiyaMessage.Companion.AiyaMessageContent _tmpMsg_to_content;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMsgToContent);
        // The raw column string, which may be null, is passed straight to the converter; whatever
        // object or null it returns goes into the message unchanged.
        _tmpMsg_to_content = roomTypeConverters.fromJsonStringToAiyaMessageContent(_tmp_1);
        final AiyaMessage.Companion.AiyaMessageContent _tmpMsg_content_detail;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMsgContentDetail);
        _tmpMsg_content_detail = roomTypeConverters.fromJsonStringToAiyaMessageContent(_tmp_2);
        final AiyaMessage.Companion.Post _tmpPost;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPost);
        _tmpPost = roomTypeConverters.fromJsonStringToAiyaMessagePost(_tmp_3);
        final long _tmpCreate_timestamp;
        _tmpCreate_timestamp = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        // Constructor arguments follow the column order of the insert: id, read flag, type, target
        // id, content, detail, post, timestamp.
        _item = new AiyaMessage(_tmpId,_tmpIs_read,_tmpMsg_to_type,_tmpMsg_to_id,_tmpMsg_to_content,_tmpMsg_content_detail,_tmpPost,_tmpCreate_timestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same mapping as getUnreadMessages, but filtered on is_read = 1, so after maskAllAsRead every
  // stored message is returned here.
  @Override
  public List<AiyaMessage> getReadMessages() {
    final String _sql = "SELECT * FROM message where is_read = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("mongo_id");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfMsgToType = _cursor.getColumnIndexOrThrow("msg_to_type");
      final int _cursorIndexOfMsgToId = _cursor.getColumnIndexOrThrow("msg_to_id");
      final int _cursorIndexOfMsgToContent = _cursor.getColumnIndexOrThrow("msg_to_content");
      final int _cursorIndexOfMsgContentDetail = _cursor.getColumnIndexOrThrow("msg_content_detail");
      final int _cursorIndexOfPost = _cursor.getColumnIndexOrThrow("post");
      final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("create_timestamp");
      final List<AiyaMessage> _result = new ArrayList<AiyaMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AiyaMessage _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIs_read;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIs_read = _tmp != 0;
        final int _tmpMsg_to_type;
        _tmpMsg_to_type = _cursor.getInt(_cursorIndexOfMsgToType);
        final Integer _tmpMsg_to_id;
        if (_cursor.isNull(_cursorIndexOfMsgToId)) {
          _tmpMsg_to_id = null;
        } else {
          _tmpMsg_to_id = _cursor.getInt(_cursorIndexOfMsgToId);
        }
        final AiyaMessage.Companion.AiyaMessageContent _tmpMsg_to_content;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMsgToContent);
        _tmpMsg_to_content = roomTypeConverters.fromJsonStringToAiyaMessageContent(_tmp_1);
        final AiyaMessage.Companion.AiyaMessageContent _tmpMsg_content_detail;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMsgContentDetail);
        _tmpMsg_content_detail = roomTypeConverters.fromJsonStringToAiyaMessageContent(_tmp_2);
        final AiyaMessage.Companion.Post _tmpPost;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPost);
        _tmpPost = roomTypeConverters.fromJsonStringToAiyaMessagePost(_tmp_3);
        final long _tmpCreate_timestamp;
        _tmpCreate_timestamp = _cursor.getLong(_cursorIndexOfCreateTimestamp);
        _item = new AiyaMessage(_tmpId,_tmpIs_read,_tmpMsg_to_type,_tmpMsg_to_id,_tmpMsg_to_content,_tmpMsg_content_detail,_tmpPost,_tmpCreate_timestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
