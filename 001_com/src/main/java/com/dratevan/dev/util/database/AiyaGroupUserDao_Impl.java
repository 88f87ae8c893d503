/*
 * Stores and loads AiyaGroupUser rows in the group_users table through the RoomDatabase passed to
 * the constructor. The constructor builds two insert adapters once; saveAll and save each pick
 * one, and each wraps its insert in its own transaction. saveAll overwrites rows whose id already
 * exists, while save throws on a duplicate id. getUser runs a single-argument select and turns at
 * most one row back into an AiyaGroupUser, returning null when no row matches.
 */
package com.dratevan.dev.util.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AiyaGroupUserDao_Impl implements AiyaGroupUserDao {
  private final RoomDatabase __db;

  // Adapter behind saveAll. OR REPLACE means a row whose id is already stored replaces the old row
  // instead of failing.
  private final EntityInsertionAdapter<AiyaGroupUser> __insertionAdapterOfAiyaGroupUser;

  // Adapter behind save. OR ABORT makes a conflicting id throw and undoes the statement, so an
  // existing user is never overwritten here.
  private final EntityInsertionAdapter<AiyaGroupUser> __insertionAdapterOfAiyaGroupUser_1;

  public AiyaGroupUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAiyaGroupUser = new EntityInsertionAdapter<AiyaGroupUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `group_users`(`id`,`name`,`avatar`,`gender`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiyaGroupUser value) {
        stmt.bindLong(1, value.getId());
        // Nullable strings need an explicit bindNull. The int id and gender are bound directly, so
        // they are always present in the row.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getGender());
      }
    };
    this.__insertionAdapterOfAiyaGroupUser_1 = new EntityInsertionAdapter<AiyaGroupUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `group_users`(`id`,`name`,`avatar`,`gender`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiyaGroupUser value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getGender());
      }
    };
  }

  @Override
  public void saveAll(final List<AiyaGroupUser> list) {
    // One transaction covers the whole list. If any row fails, endTransaction runs without the
    // success flag and none of the list is kept; an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAiyaGroupUser.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final AiyaGroupUser user) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAiyaGroupUser_1.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up one row by id. For getUser(5) the single placeholder is bound to 5; only the first
  // matching row is mapped, and null is returned when there is none.
  @Override
  public AiyaGroupUser getUser(final int id) {
    final String _sql = "select * from group_users where id = ?";
    // Pooled query with one argument slot. It is released in the finally block, after the cursor
    // is closed, so it goes back to the pool even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so a missing column throws before any row is read and does
      // not depend on the column order of select *.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final AiyaGroupUser _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _result = new AiyaGroupUser(_tmpId,_tmpName,_tmpAvatar,_tmpGender);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
