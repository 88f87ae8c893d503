/*
 * Room data access for the aiyatempsave table. It saves a row by trying an update first and
 * inserting only when no row matched, deletes every row of one block id, and reads that block's
 * rows back as AiyaTempSaveType objects. The constructor builds the two adapters and the delete
 * statement once over the same RoomDatabase, and every call reuses them. Each write runs in a
 * transaction that commits only if setTransactionSuccessful is reached before endTransaction.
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

public final class AiyaTempSaveDao_Impl implements AiyaTempSaveDao {
    private final RoomDatabase db;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    private final EntityInsertionAdapter insertionAdapter;

    private final SharedSQLiteStatement deleteSavedContentForBlockStatement;

    public AiyaTempSaveDao_Impl(RoomDatabase db) {
        this.db = db;
        // The id is bound twice: position 1 writes it back unchanged and position 5 picks the row.
        // A null title or content is stored as SQL NULL. With OR REPLACE, a row that would break a
        // constraint is replaced instead of making the update fail.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AiyaTempSaveType>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `aiyatempsave` SET `id` = ?,`block_id` = ?,`title` = ?,`content` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AiyaTempSaveType value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getBlock_id());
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
                stmt.bindLong(5, value.getId());
            }
        };
        this.insertionAdapter = new EntityInsertionAdapter<AiyaTempSaveType>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new draft gets the next id.
                return "INSERT OR REPLACE INTO `aiyatempsave`(`id`,`block_id`,`title`,`content`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AiyaTempSaveType value) {
                // The id is bound as is, so an id of 0 reaches the nullif in the query.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getBlock_id());
                stmt.bindString(3, value.getTitle());
                stmt.bindString(4, value.getContent());
            }
        };
        // The DELETE is compiled once and lent out through acquire/release, so calls take turns
        // using one statement.
        this.deleteSavedContentForBlockStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM aiyatempsave where block_id = ?";
            }
        };
    }

    @Override
    public void save(final AiyaTempSaveType t) {
        // An entity whose id matches no row, such as a new draft, is inserted instead.
        this.db.beginTransaction();
        try {
            // handle returns the number of rows changed, so 0 means no row had this id.
            if (this.updateAdapter.handle(t) == 0) {
                this.insertionAdapter.insert(t);
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteSavedContentForBlock(int blockId) {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the pool even when the delete throws.
        final SupportSQLiteStatement stmt = this.deleteSavedContentForBlockStatement.acquire();
        this.db.beginTransaction();
        try {
            stmt.bindLong(1, blockId);
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteSavedContentForBlockStatement.release(stmt);
        }
    }

    @Override
    public List<AiyaTempSaveType> getTempContentWithBlockId(int blockId) {
        final String _sql = "SELECT * FROM aiyatempsave where block_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, blockId);
        // The query runs on the calling thread and outside any transaction.
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBlockId = _cursor.getColumnIndexOrThrow("block_id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final List<AiyaTempSaveType> _result = new ArrayList<AiyaTempSaveType>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AiyaTempSaveType _item;
                final int _tmpBlock_id;
                _tmpBlock_id = _cursor.getInt(_cursorIndexOfBlockId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                // The id is not a constructor argument, so it is set on the new object afterwards.
                _item = new AiyaTempSaveType(_tmpBlock_id,_tmpTitle,_tmpContent);
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally returns both resources even if
            // reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }
}
