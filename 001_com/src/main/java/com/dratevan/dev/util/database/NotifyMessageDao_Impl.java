/*
 * Room data access for the notify_msg table. save inserts or replaces a message, and update
 * rewrites a row chosen by id; both run in a transaction. The read and unread lists are returned
 * as a Single that queries only when subscribed. Each Single reuses the query acquired when the
 * method was called and releases it only when its callable is finalized. getUnreadMessageCount
 * runs at once on the caller's thread.
 */
package com.dratevan.dev.util.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotifyMessageDao_Impl implements NotifyMessageDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public NotifyMessageDao_Impl(RoomDatabase db) {
        this.db = db;
        // nullif turns an id of 0 into NULL, so SQLite assigns the id. OR REPLACE makes an
        // existing id overwrite its row. For example, id 0 adds a new row, while id 7 replaces row
        // 7 if it exists.
        this.insertionAdapter = new EntityInsertionAdapter<NotifyMessage>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notify_msg`(`id`,`title`,`content`,`url`,`type`,`create_timestamp`,`is_read`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            // Null title, content or url are stored as SQL NULL; numeric fields are bound
            // directly.
            @Override
            public void bind(SupportSQLiteStatement stmt, NotifyMessage value) {
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                stmt.bindLong(5, value.getType());
                stmt.bindLong(6, value.getCreate_timestamp());
                // is_read is stored as an integer, and the list queries filter on exactly 0 and 1.
                stmt.bindLong(7, value.is_read());
            }
        };
        // The id is bound at position 1 as the new value and again at position 8 to pick the row.
        // When no row has that id, nothing changes.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<NotifyMessage>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `notify_msg` SET `id` = ?,`title` = ?,`content` = ?,`url` = ?,`type` = ?,`create_timestamp` = ?,`is_read` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotifyMessage value) {
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                stmt.bindLong(5, value.getType());
                stmt.bindLong(6, value.getCreate_timestamp());
                stmt.bindLong(7, value.is_read());
                stmt.bindLong(8, value.getId());
            }
        };
    }

    @Override
    public void save(final NotifyMessage t) {
        this.db.beginTransaction();
        try {
            // The insert goes through the OR REPLACE adapter, so saving an existing id overwrites
            // the stored message.
            this.insertionAdapter.insert(t);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(final NotifyMessage t) {
        this.db.beginTransaction();
        try {
            // The count of changed rows is ignored, so updating a missing id passes silently.
            this.updateAdapter.handle(t);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Single<List<NotifyMessage>> getUnreadMessages() {
        // Newest messages come first because of the descending create_timestamp order.
        final String _sql = "select * from notify_msg where is_read = 0 order by create_timestamp desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // fromCallable postpones the query until subscription. It then runs on whatever thread the
        // subscriber uses, and again for each new subscription.
        return Single.fromCallable(new Callable<List<NotifyMessage>>() {
            @Override
            public List<NotifyMessage> call() throws Exception {
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("create_timestamp");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final List<NotifyMessage> _result = new ArrayList<NotifyMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NotifyMessage _item;
                        // The arguments must follow NotifyMessage's constructor order: id, title,
                        // content, url, type, create_timestamp, is_read.
                        _item = new NotifyMessage(_cursor.getInt(_cursorIndexOfId),_cursor.getString(_cursorIndexOfTitle),_cursor.getString(_cursorIndexOfContent),_cursor.getString(_cursorIndexOfUrl),_cursor.getInt(_cursorIndexOfType),_cursor.getLong(_cursorIndexOfCreateTimestamp),_cursor.getInt(_cursorIndexOfIsRead));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<NotifyMessage>> getReadMessages() {
        // This is the same as the unread query but with is_read = 1, so a row whose is_read is
        // neither 0 nor 1 appears in neither list.
        final String _sql = "select * from notify_msg where is_read = 1 order by create_timestamp desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<NotifyMessage>>() {
            @Override
            public List<NotifyMessage> call() throws Exception {
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfCreateTimestamp = _cursor.getColumnIndexOrThrow("create_timestamp");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final List<NotifyMessage> _result = new ArrayList<NotifyMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NotifyMessage _item;
                        _item = new NotifyMessage(_cursor.getInt(_cursorIndexOfId),_cursor.getString(_cursorIndexOfTitle),_cursor.getString(_cursorIndexOfContent),_cursor.getString(_cursorIndexOfUrl),_cursor.getInt(_cursorIndexOfType),_cursor.getLong(_cursorIndexOfCreateTimestamp),_cursor.getInt(_cursorIndexOfIsRead));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public int getUnreadMessageCount() {
        final String _sql = "select COUNT(*) from notify_msg where is_read = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This query runs on the caller's thread, unlike the two Single-based queries.
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _result;
            // COUNT(*) returns one row even for an empty table; the 0 fallback covers a cursor
            // that has no row.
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
}
