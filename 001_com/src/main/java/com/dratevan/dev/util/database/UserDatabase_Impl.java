/*
 * Backs UserDatabase with four tables, notify_msg, aiyatempsave, cache and jscode, at schema
 * version 4. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks those
 * tables, then hands it to the configured SupportSQLiteOpenHelper factory. The same four names are
 * registered with the invalidation tracker and emptied by clearAllTables, so all of these places
 * must change together. Each DAO accessor builds its implementation lazily on first use, passing
 * this database, and afterwards returns that one instance.
 */
package com.dratevan.dev.util.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class UserDatabase_Impl extends UserDatabase {
  /**
   * Each DAO field is volatile so the unlocked first read in its accessor sees a fully published
   * instance written by another thread.
   */
  private volatile NotifyMessageDao _notifyMessageDao;

  private volatile AiyaTempSaveDao _aiyaTempSaveDao;

  private volatile CacheDao _cacheDao;

  private volatile JSCodeDao _jSCodeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version. The first hash string after the delegate must equal the value
    // that createAllTables writes into room_master_table, and RoomOpenHelper compares these hashes
    // when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE statement must agree with the matching TableInfo built in validateMigration;
        // changing a column in one but not the other makes validation throw after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notify_msg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `url` TEXT NOT NULL, `type` INTEGER NOT NULL, `create_timestamp` INTEGER NOT NULL, `is_read` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `aiyatempsave` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `block_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `jscode` (`prefix` TEXT NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`prefix`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity in the database file on creation; this string must match the
        // first hash passed to RoomOpenHelper at the end of the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ffd8d7b9e7579265fec0e6d0d9943f3d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `notify_msg`");
        _db.execSQL("DROP TABLE IF EXISTS `aiyatempsave`");
        _db.execSQL("DROP TABLE IF EXISTS `cache`");
        _db.execSQL("DROP TABLE IF EXISTS `jscode`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // These two steps run before the registered onOpen callbacks, so any callback that uses
        // the database finds mDatabase set and the tracker initialised.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, type, a not-null flag and a primary-key position; for
        // example, id gets 1 as the first and only key column, and every other column gets 0.
        final HashMap<String, TableInfo.Column> _columnsNotifyMsg = new HashMap<String, TableInfo.Column>(7);
        _columnsNotifyMsg.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotifyMsg.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsNotifyMsg.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsNotifyMsg.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsNotifyMsg.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsNotifyMsg.put("create_timestamp", new TableInfo.Column("create_timestamp", "INTEGER", true, 0));
        _columnsNotifyMsg.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifyMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifyMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifyMsg = new TableInfo("notify_msg", _columnsNotifyMsg, _foreignKeysNotifyMsg, _indicesNotifyMsg);
        final TableInfo _existingNotifyMsg = TableInfo.read(_db, "notify_msg");
        // Any difference in columns, types, nullability, key, foreign keys or indices throws with
        // both descriptions, so opening fails instead of running against a table whose shape
        // differs from the code.
        if (! _infoNotifyMsg.equals(_existingNotifyMsg)) {
          throw new IllegalStateException("Migration didn't properly handle notify_msg(com.dratevan.dev.util.database.NotifyMessage).\n"
                  + " Expected:\n" + _infoNotifyMsg + "\n"
                  + " Found:\n" + _existingNotifyMsg);
        }
        final HashMap<String, TableInfo.Column> _columnsAiyatempsave = new HashMap<String, TableInfo.Column>(4);
        _columnsAiyatempsave.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAiyatempsave.put("block_id", new TableInfo.Column("block_id", "INTEGER", true, 0));
        _columnsAiyatempsave.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsAiyatempsave.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAiyatempsave = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAiyatempsave = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAiyatempsave = new TableInfo("aiyatempsave", _columnsAiyatempsave, _foreignKeysAiyatempsave, _indicesAiyatempsave);
        final TableInfo _existingAiyatempsave = TableInfo.read(_db, "aiyatempsave");
        if (! _infoAiyatempsave.equals(_existingAiyatempsave)) {
          throw new IllegalStateException("Migration didn't properly handle aiyatempsave(com.dratevan.dev.util.database.AiyaTempSaveType).\n"
                  + " Expected:\n" + _infoAiyatempsave + "\n"
                  + " Found:\n" + _existingAiyatempsave);
        }
        final HashMap<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(2);
        // name is the primary key, so cache holds at most one value per name; jscode likewise keys
        // on prefix.
        _columnsCache.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsCache.put("value", new TableInfo.Column("value", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCache = new TableInfo("cache", _columnsCache, _foreignKeysCache, _indicesCache);
        final TableInfo _existingCache = TableInfo.read(_db, "cache");
        if (! _infoCache.equals(_existingCache)) {
          throw new IllegalStateException("Migration didn't properly handle cache(com.dratevan.dev.util.database.CacheModel).\n"
                  + " Expected:\n" + _infoCache + "\n"
                  + " Found:\n" + _existingCache);
        }
        final HashMap<String, TableInfo.Column> _columnsJscode = new HashMap<String, TableInfo.Column>(2);
        _columnsJscode.put("prefix", new TableInfo.Column("prefix", "TEXT", true, 1));
        _columnsJscode.put("code", new TableInfo.Column("code", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJscode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJscode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJscode = new TableInfo("jscode", _columnsJscode, _foreignKeysJscode, _indicesJscode);
        final TableInfo _existingJscode = TableInfo.read(_db, "jscode");
        if (! _infoJscode.equals(_existingJscode)) {
          throw new IllegalStateException("Migration didn't properly handle jscode(com.dratevan.dev.util.database.JSCode).\n"
                  + " Expected:\n" + _infoJscode + "\n"
                  + " Found:\n" + _existingJscode);
        }
      }
    }, "ffd8d7b9e7579265fec0e6d0d9943f3d", "e63d9f4bcf6301d7cad309a7e323bebb");
    // The file name and context come from the caller's configuration, and the callback is the open
    // helper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The table names must match those created above, or writes to a missing name would not notify
    // observers of that table.
    return new InvalidationTracker(this, "notify_msg","aiyatempsave","cache","jscode");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes, checkpoint and VACUUM below are all
    // blocking.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction; if any fails, setTransactionSuccessful is skipped
      // and endTransaction rolls them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `notify_msg`");
      _db.execSQL("DELETE FROM `aiyatempsave`");
      _db.execSQL("DELETE FROM `cache`");
      _db.execSQL("DELETE FROM `jscode`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction, so the checkpoint sees the committed deletes; the returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer transaction that endTransaction did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotifyMessageDao notifyMessageDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and the check
    // repeated under the lock ensures two racing threads create only one NotifyMessageDao_Impl.
    if (_notifyMessageDao != null) {
      return _notifyMessageDao;
    } else {
      synchronized(this) {
        if(_notifyMessageDao == null) {
          _notifyMessageDao = new NotifyMessageDao_Impl(this);
        }
        return _notifyMessageDao;
      }
    }
  }

  @Override
  public AiyaTempSaveDao aiyaTempContentDao() {
    if (_aiyaTempSaveDao != null) {
      return _aiyaTempSaveDao;
    } else {
      synchronized(this) {
        // Same double-checked pattern; the instance is kept for the life of this database object,
        // and the accessor is named aiyaTempContentDao.
        if(_aiyaTempSaveDao == null) {
          _aiyaTempSaveDao = new AiyaTempSaveDao_Impl(this);
        }
        return _aiyaTempSaveDao;
      }
    }
  }

  @Override
  public CacheDao cacheDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        // One CacheDao_Impl per database object, shared by all threads once it is published
        // through the volatile field.
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }

  @Override
  public JSCodeDao jsCodeDao() {
    if (_jSCodeDao != null) {
      return _jSCodeDao;
    } else {
      synchronized(this) {
        // Created with this database, so JSCodeDao_Impl runs its statements on the same helper and
        // transactions as the other DAOs.
        if(_jSCodeDao == null) {
          _jSCodeDao = new JSCodeDao_Impl(this);
        }
        return _jSCodeDao;
      }
    }
  }
}
