/*
 * Stores and reads question-notification rows in the ln_question_notify_message table through the
 * RoomDatabase passed to the constructor. The constructor builds three reusable statement holders:
 * an insert adapter, a delete-by-id adapter and a shared update statement. Each write method runs
 * its holder inside a begin, mark-successful, end transaction on that same database. The two read
 * methods run a fixed SELECT, look up each column index by name once, and copy every cursor row
 * into a new QuestionNotifyDBMessage, closing the cursor and releasing the query in finally.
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

@SuppressWarnings("unchecked")
public final class QuestionNotifyDBMessageDao_Impl implements QuestionNotifyDBMessageDao {
  /**
   * Database that every statement, transaction and query in this class runs against; the adapters
   * below are bound to it as well.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfQuestionNotifyDBMessage;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfQuestionNotifyDBMessage;

  /**
   * Compiled once and handed out through acquire and release, so repeated maskAllAsRead calls can
   * reuse the same statement instead of preparing new SQL each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfMaskAllAsRead;

  public QuestionNotifyDBMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionNotifyDBMessage = new EntityInsertionAdapter<QuestionNotifyDBMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite chooses the id; for example, an
        // entity with id 0 gets a database-assigned id, while one with id 7 is inserted with 7.
        // INSERT OR ABORT makes any constraint failure throw instead of skipping or replacing the
        // row.
        return "INSERT OR ABORT INTO `ln_question_notify_message`(`id`,`is_read`,`is_anonymity`,`is_me`,`msg_ty`,`question_seal_user_id`,`answer_kiwi_user_id`,`answer_seal_user_id`,`gender`,`question_id`,`create_time`,`profile`,`nickname`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionNotifyDBMessage value) {
        // Bind positions 1 to 13 must follow the column order in the INSERT text above; moving a
        // column in one place without the other shifts every later value into the wrong column.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.is_read);
        stmt.bindLong(3, value.is_anonymity);
        stmt.bindLong(4, value.is_me);
        stmt.bindLong(5, value.msg_ty);
        stmt.bindLong(6, value.question_seal_user_id);
        stmt.bindLong(7, value.answer_kiwi_user_id);
        stmt.bindLong(8, value.answer_seal_user_id);
        stmt.bindLong(9, value.gender);
        stmt.bindLong(10, value.question_id);
        stmt.bindLong(11, value.create_time);
        // A null profile or nickname is bound as SQL NULL rather than being passed to bindString.
        if (value.profile == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.profile);
        }
        if (value.nickname == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.nickname);
        }
      }
    };
    this.__deletionAdapterOfQuestionNotifyDBMessage = new EntityDeletionOrUpdateAdapter<QuestionNotifyDBMessage>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched, so the other fields of the passed object are ignored; if no row has
        // that id, nothing is deleted and no error is raised.
        return "DELETE FROM `ln_question_notify_message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionNotifyDBMessage value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfMaskAllAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose is_read is exactly 0 change; for example, a row with is_read 2 keeps 2,
        // and rows already at 1 are not rewritten.
        String _query = "UPDATE ln_question_notify_message SET is_read = 1 WHERE is_read = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<QuestionNotifyDBMessage> qs) {
    // The whole list is inserted in one transaction. If any element fails, the exception skips
    // setTransactionSuccessful, so endTransaction rolls back the rows already inserted from the
    // list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionNotifyDBMessage.insert(qs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final QuestionNotifyDBMessage question) {
    __db.beginTransaction();
    try {
      // handle binds this entity's id and executes the delete; the surrounding transaction is
      // committed only if it returns normally.
      __deletionAdapterOfQuestionNotifyDBMessage.handle(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void maskAllAsRead() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to its holder even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMaskAllAsRead.acquire();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded; callers cannot tell how many messages changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMaskAllAsRead.release(_stmt);
    }
  }

  @Override
  public List<QuestionNotifyDBMessage> getAll() {
    // Rows come back newest first by create_time.
    final String _sql = "SELECT * FROM ln_question_notify_message ORDER BY create_time DESC ";
    // The query has no placeholders, so zero bind arguments are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails with IllegalArgumentException if the table lacks a column, so
      // a schema that has dropped or renamed one breaks here before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfIsAnonymity = _cursor.getColumnIndexOrThrow("is_anonymity");
      final int _cursorIndexOfIsMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfMsgTy = _cursor.getColumnIndexOrThrow("msg_ty");
      final int _cursorIndexOfQuestionSealUserId = _cursor.getColumnIndexOrThrow("question_seal_user_id");
      final int _cursorIndexOfAnswerKiwiUserId = _cursor.getColumnIndexOrThrow("answer_kiwi_user_id");
      final int _cursorIndexOfAnswerSealUserId = _cursor.getColumnIndexOrThrow("answer_seal_user_id");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("question_id");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfProfile = _cursor.getColumnIndexOrThrow("profile");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      // The list is presized to the cursor's row count; an empty table yields an empty list, not
      // null.
      final List<QuestionNotifyDBMessage> _result = new ArrayList<QuestionNotifyDBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionNotifyDBMessage _item;
        _item = new QuestionNotifyDBMessage();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.is_read = _cursor.getInt(_cursorIndexOfIsRead);
        _item.is_anonymity = _cursor.getInt(_cursorIndexOfIsAnonymity);
        _item.is_me = _cursor.getInt(_cursorIndexOfIsMe);
        _item.msg_ty = _cursor.getInt(_cursorIndexOfMsgTy);
        _item.question_seal_user_id = _cursor.getInt(_cursorIndexOfQuestionSealUserId);
        _item.answer_kiwi_user_id = _cursor.getInt(_cursorIndexOfAnswerKiwiUserId);
        _item.answer_seal_user_id = _cursor.getInt(_cursorIndexOfAnswerSealUserId);
        _item.gender = _cursor.getInt(_cursorIndexOfGender);
        _item.question_id = _cursor.getInt(_cursorIndexOfQuestionId);
        // create_time is the only column read with getLong; the other numeric columns are read
        // with getInt.
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        // A NULL profile or nickname in the table comes back as null in the entity.
        _item.profile = _cursor.getString(_cursorIndexOfProfile);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even if reading
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuestionNotifyDBMessage> getUnreadMessages() {
    // Unlike getAll there is no ORDER BY, so callers cannot rely on any particular order of the
    // unread rows.
    final String _sql = "SELECT * FROM ln_question_notify_message where is_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
      final int _cursorIndexOfIsAnonymity = _cursor.getColumnIndexOrThrow("is_anonymity");
      final int _cursorIndexOfIsMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfMsgTy = _cursor.getColumnIndexOrThrow("msg_ty");
      final int _cursorIndexOfQuestionSealUserId = _cursor.getColumnIndexOrThrow("question_seal_user_id");
      final int _cursorIndexOfAnswerKiwiUserId = _cursor.getColumnIndexOrThrow("answer_kiwi_user_id");
      final int _cursorIndexOfAnswerSealUserId = _cursor.getColumnIndexOrThrow("answer_seal_user_id");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("question_id");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfProfile = _cursor.getColumnIndexOrThrow("profile");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final List<QuestionNotifyDBMessage> _result = new ArrayList<QuestionNotifyDBMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionNotifyDBMessage _item;
        _item = new QuestionNotifyDBMessage();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.is_read = _cursor.getInt(_cursorIndexOfIsRead);
        _item.is_anonymity = _cursor.getInt(_cursorIndexOfIsAnonymity);
        _item.is_me = _cursor.getInt(_cursorIndexOfIsMe);
        _item.msg_ty = _cursor.getInt(_cursorIndexOfMsgTy);
        _item.question_seal_user_id = _cursor.getInt(_cursorIndexOfQuestionSealUserId);
        _item.answer_kiwi_user_id = _cursor.getInt(_cursorIndexOfAnswerKiwiUserId);
        _item.answer_seal_user_id = _cursor.getInt(_cursorIndexOfAnswerSealUserId);
        _item.gender = _cursor.getInt(_cursorIndexOfGender);
        _item.question_id = _cursor.getInt(_cursorIndexOfQuestionId);
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.profile = _cursor.getString(_cursorIndexOfProfile);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as getAll: cursor first, then the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
