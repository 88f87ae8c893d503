/*
 * Creates and rebuilds the local activitys table, which stores activity JSON per lover together
 * with an update time and a comment count.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class ActivitysTable implements BaseColumns {
    public static final String TABLE_NAME = "activitys";

    public static final String COLUMN_LOVER_ID = "owner_lover_id";
    public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";
    public static final String COLUMN_JSON = "_json";
    public static final String COLUMN_COMMENT_COUNT = "comments_count";

    /**
     * Builds a CREATE TABLE statement with an auto-increment row id, a non-null lover id, a
     * non-null update timestamp and JSON text. It also adds a comment count that defaults to 0
     * when an insert leaves it out.
     */
    public static void onCreate(SQLiteDatabase db) {
        StringBuffer database_create = new StringBuffer();
        database_create.append("CREATE TABLE ")
                .append(TABLE_NAME)
                .append("(")
                .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_LOVER_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_UPDATE_TIMESTAMP).append(" int(11) NOT NULL, ")
                .append(COLUMN_JSON).append(" text NOT NULL, ")
                .append(COLUMN_COMMENT_COUNT).append(" int(11) DEFAULT 0")
                .append(")");

        db.execSQL(database_create.toString());
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                                 int newVersion) {
        Log.w(NotesTable.class.getName(), "upgrading database " + oldVersion
                + " to " + newVersion);
        // Upgrading drops the table and recreates it empty, so every stored row is lost whatever
        // the old and new version numbers are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
