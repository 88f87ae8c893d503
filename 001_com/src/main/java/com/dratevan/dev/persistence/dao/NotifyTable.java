/*
 * Creates and resets the notifys table. It implements Android's BaseColumns, so _ID is "_id" and
 * the class declares its own timestamp columns. onCreate runs one CREATE TABLE; onUpgrade drops
 * the table and calls onCreate, discarding every stored notification whatever the two version
 * numbers are.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class NotifyTable implements BaseColumns{

    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_NOTIFY_ID = "notify_id";
    public static final String COLUMN_CREATE_TIMESTAMP = "create_timestamp";
    public static final String COLUMN_START = "start_timestamp";
    public static final String COLUMN_EXPIRES = "expire_timestamp";
    public static final String COLUMN_IS_READ = "is_read";
    public static final String COLUMN_JSON = "_json";
    public static final String COLUMN_NOTIFY_TYPE = "notify_type";


    public static final String TABLE_NAME = "notifys";

    public static void onCreate(SQLiteDatabase database) {
        StringBuffer database_create = new StringBuffer();
        // Every column is NOT NULL and only is_read has a default (0), so each insert must give
        // the start and expire timestamps, notify id and type, user id, create timestamp and the
        // _json text; start and expire are stored as integers.
        database_create.append("CREATE TABLE ").append(TABLE_NAME).append("(")
                .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_START).append(" int(11) NOT NULL,")
                .append(COLUMN_NOTIFY_ID).append(" int(11) NOT NULL,")
                .append(COLUMN_NOTIFY_TYPE).append(" int(11) NOT NULL,")
                .append(COLUMN_EXPIRES).append(" int(11) NOT NULL, ")
                .append(COLUMN_USER_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
                .append(COLUMN_IS_READ).append(" tinyint(1) NOT NULL DEFAULT 0, ")
                .append(COLUMN_JSON).append(" text NOT NULL")
                .append(")");
        database.execSQL(database_create.toString());

    }

    public static void onUpgrade(SQLiteDatabase
                                         database, int oldVersion, int newVersion) {
        Log.w(NotesTable.class.getName(),
                "upgrading database " + oldVersion
                        + " to " + newVersion);
        // IF EXISTS lets the drop succeed when the table is missing, and dropping first keeps the
        // plain CREATE TABLE in onCreate from failing.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
