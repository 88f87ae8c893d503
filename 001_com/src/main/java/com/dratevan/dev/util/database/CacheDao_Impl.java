package com.dratevan.dev.util.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room data access for table `cache`, written in the style of the generated DAOs beside it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDao_Impl implements CacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheModel> __insertionAdapterOfCacheModel;

  private final SharedSQLiteStatement __preparedStmtOfReset;

  public CacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheModel = new EntityInsertionAdapter<CacheModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cache`(`name`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheModel value) {
        stmt.bindString(1, value.getName());
        stmt.bindString(2, value.getValue());
      }
    };
    this.__preparedStmtOfReset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM cache WHERE name = ?";
      }
    };
  }

  @Override
  public void update(final CacheModel cache) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCacheModel.insert(cache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(final String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfReset.acquire();
    _stmt.bindString(1, name);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReset.release(_stmt);
    }
  }

  @Override
  public CacheModel getCache(final String name) {
    final String _sql = "SELECT * FROM cache WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, name);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final CacheModel _result;
      if (_cursor.moveToFirst()) {
        _result = new CacheModel(_cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfValue));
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
