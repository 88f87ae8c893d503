/*
 * Creates and resets the audios table in an SQLiteDatabase. onCreate builds one CREATE TABLE
 * statement from this class's column names and the shared ones from BaseTableColumns. onUpgrade
 * drops the table and calls onCreate, so an upgrade discards every stored row whatever the two
 * version numbers are.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class AudiosTable implements BaseTableColumns {

    public static final String TABLE_NAME = "audios";

    public static final String COLUMN_USER_ID = "owner_user_id";
    public static final String COLUMN_LENGTH = "length";
    public static final String COLUMN_HOST = "host";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_DESCRIPTION = "description";

    public AudiosTable() {
    }

    public static void onCreate(SQLiteDatabase database) {
        StringBuffer database_create = new StringBuffer();
        // SQLite gives the int(11) columns integer affinity and the varchar(140) column text
        // affinity without enforcing the length; only description may be null, so inserts must
        // supply all other columns.
        database_create.append("create table ").append(TABLE_NAME).append("(")
            .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
            .append(COLUMN_USER_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_LENGTH).append(" int(11) NOT NULL, ")
            .append(COLUMN_HOST).append(" text NOT NULL, ")
            .append(COLUMN_PATH).append(" text NOT NULL, ")
            .append(COLUMN_DESCRIPTION).append(" varchar(140), ")
            .append(COLUMN_UPDATE_COUNT).append(" int(11) NOT NULL, ")
            .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
            .append(COLUMN_LAST_UPDATE_TIMESTAMP).append(" int(11) NOT NULL")
            .append(");");
        database.execSQL(database_create.toString());
    }

    public static void onUpgrade(SQLiteDatabase
        database, int oldVersion, int newVersion) {
        Log.w(AudiosTable.class.getName(),
            "upgrading database " + oldVersion
                                + " to " + newVersion);
        // IF EXISTS lets this run even when the table is missing, so the following onCreate never
        // meets a name clash.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
