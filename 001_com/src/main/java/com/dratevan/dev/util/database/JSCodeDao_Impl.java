/*
 * Room data access for the jscode table. It bulk-inserts JSCode rows, deletes every row, and reads
 * every row back. Inserts use INSERT OR ABORT, so a constraint conflict throws before
 * setTransactionSuccessful. The whole list is then rolled back, not only the failing row. The
 * insertion adapter and the shared DELETE are built once in the constructor and reused.
 */
package com.dratevan.dev.util.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class JSCodeDao_Impl implements JSCodeDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public JSCodeDao_Impl(RoomDatabase db) {
        this.db = db;
        // Both columns accept SQL NULL when the prefix or code is null.
        this.insertionAdapter = new EntityInsertionAdapter<JSCode>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `jscode`(`prefix`,`code`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JSCode value) {
                if (value.getPrefix() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPrefix());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCode());
                }
            }
        };
        // The statement carries no WHERE clause, so one execution empties the table.
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM jscode";
            }
        };
    }

    @Override
    public void insert(List<JSCode> t) {
        this.db.beginTransaction();
        try {
            // The adapter inserts the list's items one after another inside this single
            // transaction. If one item fails, all earlier items of the list are undone.
            this.insertionAdapter.insert(t);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so a failed delete still returns it.
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List<JSCode> getAllCodes() {
        final String _sql = "SELECT * FROM jscode";
        // There are no placeholders, so the query is acquired with 0 arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfPrefix = _cursor.getColumnIndexOrThrow("prefix");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            // The query has no ORDER BY, so the list follows whatever order SQLite returns. The
            // list is presized from the row count.
            final List<JSCode> _result = new ArrayList<JSCode>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final JSCode _item;
                final String _tmpPrefix;
                _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                // Each row becomes a JSCode built from its prefix and code columns, in that
                // argument order.
                _item = new JSCode(_tmpPrefix,_tmpCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
