/*
 * Builds and runs the SQLite store behind AiyaDatabase. It creates seven tables, checks their
 * shape after a migration, reports their changes to observers, wipes them on request and hands out
 * one DAO per table kind. createOpenHelper wires a RoomOpenHelper whose delegate holds the whole
 * schema, so creating, dropping, opening and migration checks all go through that callback when
 * the file is opened. The table names are repeated in createAllTables, dropAllTables,
 * validateMigration, createInvalidationTracker and clearAllTables, and must stay the same in all
 * five. Each DAO getter builds its object on first use and caches it in a volatile field that all
 * threads share.
 */
package com.dratevan.dev.util.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AiyaDatabase_Impl extends AiyaDatabase {
  /**
   * Cached DAO, null until its getter first runs. It is volatile so that a thread reading it
   * without the lock and seeing it non-null also sees a fully built object. The six fields below
   * follow the same rule.
   */
  private volatile AiyaMessageDao _aiyaMessageDao;

  private volatile AiyaNoticeDao _aiyaNoticeDao;

  private volatile AiyaBroadcastDao _aiyaBroadcastDao;

  private volatile AiyaChatGroupDao _aiyaChatGroupDao;

  private volatile AiyaGroupUserDao _aiyaGroupUserDao;

  private volatile AiyaGroupNotificationDao _aiyaGroupNotificationDao;

  private volatile QuestionNotifyDBMessageDao _questionNotifyDBMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 8. RoomOpenHelper compares that version and the two hash
    // strings passed after the delegate with what the file records. A new file goes through
    // createAllTables, and an older one goes through its migrations and then validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already holds some of
        // these tables leaves them alone instead of failing. The columns here must match the
        // TableInfo built for the same table in validateMigration, or a migrated file will be
        // rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`mongo_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_read` INTEGER NOT NULL, `msg_to_type` INTEGER NOT NULL, `msg_to_id` INTEGER, `msg_to_content` TEXT NOT NULL, `msg_content_detail` TEXT NOT NULL, `post` TEXT, `create_timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notices` (`mongo_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_read` INTEGER NOT NULL, `msg_to_type` INTEGER NOT NULL, `msg_detail` TEXT NOT NULL, `create_timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `broadcast` (`mongo_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_read` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `start_time` INTEGER, `create_timestamp` INTEGER NOT NULL, `last_update_timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `desc` TEXT NOT NULL, `avatar` TEXT NOT NULL, `admin` INTEGER NOT NULL, `genderLimit` INTEGER NOT NULL, `userCount` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
        // group_users declares its key in a separate PRIMARY KEY clause and without AUTOINCREMENT,
        // so SQLite keeps no sequence record for it, unlike the other six tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_users` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `gender` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_read` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `avatar` TEXT NOT NULL, `url` TEXT NOT NULL, `create_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ln_question_notify_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_read` INTEGER NOT NULL, `is_anonymity` INTEGER NOT NULL, `is_me` INTEGER NOT NULL, `msg_ty` INTEGER NOT NULL, `question_seal_user_id` INTEGER NOT NULL, `answer_kiwi_user_id` INTEGER NOT NULL, `answer_seal_user_id` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `question_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `profile` TEXT, `nickname` TEXT)");
        // room_master_table records the schema identity. Id 42 is the single fixed row that
        // RoomOpenHelper reads back on later opens to check that the file's schema still matches
        // this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"63726076399388a235a935e58cdba205\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the seven entity tables and leaves room_master_table in place. During a
        // destructive rebuild this runs before createAllTables, whose INSERT OR REPLACE then
        // rewrites the identity row.
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `notices`");
        _db.execSQL("DROP TABLE IF EXISTS `broadcast`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_groups`");
        _db.execSQL("DROP TABLE IF EXISTS `group_users`");
        _db.execSQL("DROP TABLE IF EXISTS `group_notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `ln_question_notify_message`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the RoomDatabase.Callback objects supplied when the database was built,
        // and it is null when none were given, hence the check. They run in list order, after the
        // tables exist, only for a newly created file.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up before any user
        // callback runs. A callback that queries or observes tables therefore finds both ready.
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
        // Each block below builds the expected shape of one table, reads the real shape from the
        // file with TableInfo.read, and throws if the two differ. The first mismatch stops the
        // check, so later tables are not examined. The map is sized to the column count, here 8.
        // Column arguments are name, type, not-null flag and primary-key position, where 1 marks
        // the first key column and 0 a column outside the key.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(8);
        _columnsMessage.put("mongo_id", new TableInfo.Column("mongo_id", "INTEGER", true, 1));
        _columnsMessage.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
        _columnsMessage.put("msg_to_type", new TableInfo.Column("msg_to_type", "INTEGER", true, 0));
        // msg_to_id and post are the only nullable columns of message, matching their missing NOT
        // NULL in createAllTables. Flipping either flag here without changing that SQL makes every
        // migrated file fail this check.
        _columnsMessage.put("msg_to_id", new TableInfo.Column("msg_to_id", "INTEGER", false, 0));
        _columnsMessage.put("msg_to_content", new TableInfo.Column("msg_to_content", "TEXT", true, 0));
        _columnsMessage.put("msg_content_detail", new TableInfo.Column("msg_content_detail", "TEXT", true, 0));
        _columnsMessage.put("post", new TableInfo.Column("post", "TEXT", false, 0));
        _columnsMessage.put("create_timestamp", new TableInfo.Column("create_timestamp", "INTEGER", true, 0));
        // The empty foreign-key and index sets state that this table is expected to carry neither.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        // A mismatch means a migration produced a table unlike the one createAllTables would
        // build. The message prints both shapes so the differing column can be found.
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle message(com.dratevan.dev.util.database.AiyaMessage).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Every column of notices is NOT NULL, so each flag below is true.
        final HashMap<String, TableInfo.Column> _columnsNotices = new HashMap<String, TableInfo.Column>(5);
        _columnsNotices.put("mongo_id", new TableInfo.Column("mongo_id", "INTEGER", true, 1));
        _columnsNotices.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
        _columnsNotices.put("msg_to_type", new TableInfo.Column("msg_to_type", "INTEGER", true, 0));
        _columnsNotices.put("msg_detail", new TableInfo.Column("msg_detail", "TEXT", true, 0));
        _columnsNotices.put("create_timestamp", new TableInfo.Column("create_timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotices = new TableInfo("notices", _columnsNotices, _foreignKeysNotices, _indicesNotices);
        final TableInfo _existingNotices = TableInfo.read(_db, "notices");
        if (! _infoNotices.equals(_existingNotices)) {
          throw new IllegalStateException("Migration didn't properly handle notices(com.dratevan.dev.util.database.AiyaNotice).\n"
                  + " Expected:\n" + _infoNotices + "\n"
                  + " Found:\n" + _existingNotices);
        }
        final HashMap<String, TableInfo.Column> _columnsBroadcast = new HashMap<String, TableInfo.Column>(7);
        _columnsBroadcast.put("mongo_id", new TableInfo.Column("mongo_id", "INTEGER", true, 1));
        _columnsBroadcast.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
        _columnsBroadcast.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsBroadcast.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        // start_time is the one nullable column of broadcast.
        _columnsBroadcast.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsBroadcast.put("create_timestamp", new TableInfo.Column("create_timestamp", "INTEGER", true, 0));
        _columnsBroadcast.put("last_update_timestamp", new TableInfo.Column("last_update_timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBroadcast = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBroadcast = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBroadcast = new TableInfo("broadcast", _columnsBroadcast, _foreignKeysBroadcast, _indicesBroadcast);
        final TableInfo _existingBroadcast = TableInfo.read(_db, "broadcast");
        if (! _infoBroadcast.equals(_existingBroadcast)) {
          throw new IllegalStateException("Migration didn't properly handle broadcast(com.dratevan.dev.util.database.AiyaBroadcast).\n"
                  + " Expected:\n" + _infoBroadcast + "\n"
                  + " Found:\n" + _existingBroadcast);
        }
        // The chat_groups columns are camelCase, unlike the snake_case used elsewhere. The map
        // keys and names must be spelled exactly as in the CREATE statement, because the shapes
        // are compared by name.
        final HashMap<String, TableInfo.Column> _columnsChatGroups = new HashMap<String, TableInfo.Column>(8);
        _columnsChatGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChatGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsChatGroups.put("desc", new TableInfo.Column("desc", "TEXT", true, 0));
        _columnsChatGroups.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
        _columnsChatGroups.put("admin", new TableInfo.Column("admin", "INTEGER", true, 0));
        _columnsChatGroups.put("genderLimit", new TableInfo.Column("genderLimit", "INTEGER", true, 0));
        _columnsChatGroups.put("userCount", new TableInfo.Column("userCount", "INTEGER", true, 0));
        _columnsChatGroups.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatGroups = new TableInfo("chat_groups", _columnsChatGroups, _foreignKeysChatGroups, _indicesChatGroups);
        final TableInfo _existingChatGroups = TableInfo.read(_db, "chat_groups");
        if (! _infoChatGroups.equals(_existingChatGroups)) {
          throw new IllegalStateException("Migration didn't properly handle chat_groups(com.dratevan.dev.util.database.AiyaChatGroup).\n"
                  + " Expected:\n" + _infoChatGroups + "\n"
                  + " Found:\n" + _existingChatGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupUsers = new HashMap<String, TableInfo.Column>(4);
        // Key position 1 carries no AUTOINCREMENT flag, because a Column holds only name, type,
        // nullability and key position. The group_users layout without AUTOINCREMENT therefore
        // passes the same check as the other tables.
        _columnsGroupUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupUsers.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsGroupUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
        _columnsGroupUsers.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupUsers = new TableInfo("group_users", _columnsGroupUsers, _foreignKeysGroupUsers, _indicesGroupUsers);
        final TableInfo _existingGroupUsers = TableInfo.read(_db, "group_users");
        if (! _infoGroupUsers.equals(_existingGroupUsers)) {
          throw new IllegalStateException("Migration didn't properly handle group_users(com.dratevan.dev.util.database.AiyaGroupUser).\n"
                  + " Expected:\n" + _infoGroupUsers + "\n"
                  + " Found:\n" + _existingGroupUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupNotifications = new HashMap<String, TableInfo.Column>(7);
        _columnsGroupNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupNotifications.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
        _columnsGroupNotifications.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsGroupNotifications.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsGroupNotifications.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
        _columnsGroupNotifications.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsGroupNotifications.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupNotifications = new TableInfo("group_notifications", _columnsGroupNotifications, _foreignKeysGroupNotifications, _indicesGroupNotifications);
        final TableInfo _existingGroupNotifications = TableInfo.read(_db, "group_notifications");
        if (! _infoGroupNotifications.equals(_existingGroupNotifications)) {
          throw new IllegalStateException("Migration didn't properly handle group_notifications(com.dratevan.dev.util.database.AiyaGroupNotification).\n"
                  + " Expected:\n" + _infoGroupNotifications + "\n"
                  + " Found:\n" + _existingGroupNotifications);
        }
        // Sized 13 to match the thirteen columns. profile and nickname are the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsLnQuestionNotifyMessage = new HashMap<String, TableInfo.Column>(13);
        _columnsLnQuestionNotifyMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLnQuestionNotifyMessage.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("is_anonymity", new TableInfo.Column("is_anonymity", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("is_me", new TableInfo.Column("is_me", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("msg_ty", new TableInfo.Column("msg_ty", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("question_seal_user_id", new TableInfo.Column("question_seal_user_id", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("answer_kiwi_user_id", new TableInfo.Column("answer_kiwi_user_id", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("answer_seal_user_id", new TableInfo.Column("answer_seal_user_id", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("question_id", new TableInfo.Column("question_id", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsLnQuestionNotifyMessage.put("profile", new TableInfo.Column("profile", "TEXT", false, 0));
        _columnsLnQuestionNotifyMessage.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLnQuestionNotifyMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLnQuestionNotifyMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLnQuestionNotifyMessage = new TableInfo("ln_question_notify_message", _columnsLnQuestionNotifyMessage, _foreignKeysLnQuestionNotifyMessage, _indicesLnQuestionNotifyMessage);
        final TableInfo _existingLnQuestionNotifyMessage = TableInfo.read(_db, "ln_question_notify_message");
        if (! _infoLnQuestionNotifyMessage.equals(_existingLnQuestionNotifyMessage)) {
          throw new IllegalStateException("Migration didn't properly handle ln_question_notify_message(com.dratevan.dev.util.database.QuestionNotifyDBMessage).\n"
                  + " Expected:\n" + _infoLnQuestionNotifyMessage + "\n"
                  + " Found:\n" + _existingLnQuestionNotifyMessage);
        }
      }
    }, "63726076399388a235a935e58cdba205", "a58bc066358a13cfeb38373079624c47");
    // The helper is configured with configuration.name and the callback above. The factory taken
    // from the same configuration decides which SQLite implementation backs it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify observers. A table left out here could change without
    // tracked queries being told.
    return new InvalidationTracker(this, "message","notices","broadcast","chat_groups","group_users","group_notifications","ln_question_notify_message");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since deleting every row and then vacuuming can take a
    // long time.
    super.assertNotMainThread();
    // Getting the writable database opens the file if needed, which can run the callback's create
    // or migration steps first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes run in one transaction, so either every table is emptied or, if one
      // throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `notices`");
      _db.execSQL("DELETE FROM `broadcast`");
      _db.execSQL("DELETE FROM `chat_groups`");
      _db.execSQL("DELETE FROM `group_users`");
      _db.execSQL("DELETE FROM `group_notifications`");
      _db.execSQL("DELETE FROM `ln_question_notify_message`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws, which rolls back the partial work. The
      // checkpoint and VACUUM that follow still run in that case.
      super.endTransaction();
      // A full WAL checkpoint moves the committed deletes into the main file before VACUUM
      // rebuilds it to release the freed pages. The cursor is closed at once because only the side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller had an outer transaction open, it
      // is skipped and the freed space stays allocated.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AiyaMessageDao aiyaMessageDao() {
    // Double-checked locking: the fast path reads the volatile field without locking. Only a first
    // caller takes the lock on this object, checks again and builds the implementation, so
    // concurrent first calls still share one instance.
    if (_aiyaMessageDao != null) {
      return _aiyaMessageDao;
    } else {
      synchronized(this) {
        if(_aiyaMessageDao == null) {
          // The implementation receives this database, through which it runs its statements and
          // transactions.
          _aiyaMessageDao = new AiyaMessageDao_Impl(this);
        }
        return _aiyaMessageDao;
      }
    }
  }

  @Override
  public AiyaNoticeDao aiyaNoticeDao() {
    // Same lazy creation as aiyaMessageDao. All seven getters lock on the same database object, so
    // a first call to one briefly blocks first calls to the others.
    if (_aiyaNoticeDao != null) {
      return _aiyaNoticeDao;
    } else {
      synchronized(this) {
        if(_aiyaNoticeDao == null) {
          _aiyaNoticeDao = new AiyaNoticeDao_Impl(this);
        }
        return _aiyaNoticeDao;
      }
    }
  }

  @Override
  public AiyaBroadcastDao aiyaBroadcastDao() {
    if (_aiyaBroadcastDao != null) {
      return _aiyaBroadcastDao;
    } else {
      synchronized(this) {
        if(_aiyaBroadcastDao == null) {
          _aiyaBroadcastDao = new AiyaBroadcastDao_Impl(this);
        }
        return _aiyaBroadcastDao;
      }
    }
  }

  @Override
  public AiyaChatGroupDao aiyaChatGroupDao() {
    // Cached after the first call, like the getters above.
    if (_aiyaChatGroupDao != null) {
      return _aiyaChatGroupDao;
    } else {
      synchronized(this) {
        if(_aiyaChatGroupDao == null) {
          _aiyaChatGroupDao = new AiyaChatGroupDao_Impl(this);
        }
        return _aiyaChatGroupDao;
      }
    }
  }

  @Override
  public AiyaGroupUserDao aiyaGroupUserDao() {
    if (_aiyaGroupUserDao != null) {
      return _aiyaGroupUserDao;
    } else {
      synchronized(this) {
        if(_aiyaGroupUserDao == null) {
          _aiyaGroupUserDao = new AiyaGroupUserDao_Impl(this);
        }
        return _aiyaGroupUserDao;
      }
    }
  }

  @Override
  public AiyaGroupNotificationDao aiyaGroupNotificationDao() {
    // Cached after the first call, like the getters above.
    if (_aiyaGroupNotificationDao != null) {
      return _aiyaGroupNotificationDao;
    } else {
      synchronized(this) {
        if(_aiyaGroupNotificationDao == null) {
          _aiyaGroupNotificationDao = new AiyaGroupNotificationDao_Impl(this);
        }
        return _aiyaGroupNotificationDao;
      }
    }
  }

  @Override
  public QuestionNotifyDBMessageDao questionNotifyMessageDao() {
    // Cached after the first call, like the getters above. This getter's name differs from its
    // field and class names, so callers must use questionNotifyMessageDao.
    if (_questionNotifyDBMessageDao != null) {
      return _questionNotifyDBMessageDao;
    } else {
      synchronized(this) {
        if(_questionNotifyDBMessageDao == null) {
          _questionNotifyDBMessageDao = new QuestionNotifyDBMessageDao_Impl(this);
        }
        return _questionNotifyDBMessageDao;
      }
    }
  }
}
