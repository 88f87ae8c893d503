/*
 * Defines the drafts SQLite table: its column and index names, the CREATE statement, and an
 * upgrade path that drops and recreates the table, discarding stored rows.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.dratevan.dev.util.database.DateBaseUtilMethod;

public class DraftsTable implements BaseColumns {
    public static final String TABLE_NAME = "drafts";

    public static final String COLUMN_USER_ID = "owner_user_id";
    public static final String COLUMN_CREATE_TIMESTAMP = "create_timestamp";
    public static final String COLUMN_JSON = "_json";

    public static final String INDEX_CREATE_TIMESTAMP = "create_timestamp_index";

    public static void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();

        sb.append("CREATE TABLE ");
        sb.append(TABLE_NAME);
        sb.append("(");

        // _ID comes from BaseColumns; AUTOINCREMENT keeps ids from being reused after rows are
        // deleted.
        sb.append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
        // SQLite accepts int(11) and gives the column INTEGER affinity because the type name
        // contains INT.
        sb.append(COLUMN_USER_ID).append(" int(11) NOT NULL, ");
        sb.append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ");

        sb.append(COLUMN_JSON).append(" text NOT NULL");

        sb.append(")");

        db.execSQL(sb.toString());
        // Runs after CREATE TABLE, so the statement that makIndex builds from the table, index and
        // timestamp column names refers to a table that already exists.
        db.execSQL(DateBaseUtilMethod.makIndex(TABLE_NAME, INDEX_CREATE_TIMESTAMP,
                COLUMN_CREATE_TIMESTAMP));
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DraftsTable.class.getName(), "upgrading database " + oldVersion + " to " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
