/*
 * Creates and resets the favorites table: onCreate runs one CREATE TABLE built from local and
 * BaseTableColumns names, then adds an index on the date column through
 * DateBaseUtilMethod.makIndex. onUpgrade drops the table and calls onCreate, so all stored
 * favorites are lost on any upgrade.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dratevan.dev.util.database.DateBaseUtilMethod;

/**
 * favorite database table
 */
public class FavouritesTable implements BaseTableColumns {

    public static final String TABLE_NAME = "favorites";
    public static final String COLUMN_USER_ID = "owner_user_id";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_DESCRIPTION = "description";

    /**
     * Used only by onCreate to name the index on the date column.
     */
    private static final String INDEX_DATE = "date_index";

    public static void onCreate(SQLiteDatabase database) {
        StringBuffer database_create = new StringBuffer();
        // date is stored as text; SQLite does not enforce the varchar(10) length. Only description
        // may be null and only update_count has a default (0), so each insert must give every
        // other column.
        database_create.append("CREATE TABLE ").append(TABLE_NAME).append("(")
            .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
            .append(COLUMN_USER_ID).append(" int(11) NOT NULL, ")
            .append(COLUMN_DATE).append(" varchar(10) NOT NULL, ")
            .append(COLUMN_TYPE).append(" tinyint(2) NOT NULL,")
            .append(COLUMN_STATUS).append(" tinyint(2) NOT NULL, ")
            .append(COLUMN_DESCRIPTION).append(" varchar(140), ")
            .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
            .append(COLUMN_LAST_UPDATE_TIMESTAMP).append(" int(11) NOT NULL,")
            .append(COLUMN_UPDATE_COUNT).append(" int(11) NOT NULL DEFAULT 0 ")
            .append(");");
        database.execSQL(database_create.toString());

        // Runs after CREATE TABLE because the index refers to the new table.
        database.execSQL(DateBaseUtilMethod.makIndex(TABLE_NAME, INDEX_DATE, COLUMN_DATE));
    }

    public static void onUpgrade(SQLiteDatabase
        database, int oldVersion, int newVersion) {
        Log.w(FavouritesTable.class.getName(),
            "upgrading database " + oldVersion
                                + " to " + newVersion);
        // The drop removes date_index along with the table, so the index creation in onCreate does
        // not collide with an old one.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
