/*
 * Creates and resets the images table, whose rows hold an owner id, a host and path as text,
 * integer height and width, and an optional description. onCreate runs one CREATE TABLE assembled
 * from local and BaseTableColumns names. onUpgrade logs the versions, drops the table and calls
 * onCreate, discarding every row.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ImagesTable implements BaseTableColumns {

    public static final String TABLE_NAME = "images";

    public static final String COLUMN_USER_ID = "owner_user_id";
    public static final String COLUMN_HOST = "host";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_WIDTH = "width";
    public static final String COLUMN_DESCRIPTION = "description";

    public ImagesTable() {
    }

    public static void onCreate(SQLiteDatabase database) {
        StringBuffer database_create = new StringBuffer();
        // Every column but description is NOT NULL with no default, so inserts must supply height,
        // width, host, path, owner, update count and both timestamps; int(11) gets integer
        // affinity and varchar(140) text affinity without a length check.
        database_create.append("create table ").append(TABLE_NAME).append("(")
            .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
            .append(COLUMN_USER_ID).append(" int(11) NOT NULL, ")
            .append(COLUMN_HOST).append(" text NOT NULL, ")
            .append(COLUMN_PATH).append(" text NOT NULL, ")
            .append(COLUMN_HEIGHT).append(" int(11) NOT NULL, ")
            .append(COLUMN_WIDTH).append(" int(11) NOT NULL, ")
            .append(COLUMN_DESCRIPTION).append(" varchar(140), ")
            .append(COLUMN_UPDATE_COUNT).append(" int(11) NOT NULL, ")
            .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
            .append(COLUMN_LAST_UPDATE_TIMESTAMP).append(" int(11) NOT NULL")
            .append(");");
        database.execSQL(database_create.toString());

    }

    public static void onUpgrade(SQLiteDatabase
        database, int oldVersion, int newVersion) {
        Log.w(ImagesTable.class.getName(),
            "upgrading database " + oldVersion
                                + " to " + newVersion);
        // Dropping first is required because onCreate uses plain CREATE TABLE, which fails on an
        // existing table.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
