/*
 * Creates and resets the lovers table, which links two user ids and an optional day. onCreate runs
 * one CREATE TABLE built from local and BaseTableColumns names. onUpgrade drops the table and
 * rebuilds it through onCreate, discarding all rows whatever the versions are.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class LoversTable implements BaseTableColumns{

    public static final String TABLE_NAME = "lovers";
    public static final String COLUMN_MALE_USER_ID = "user_id";
    public static final String COLUMN_FEMALE_USER_ID = "female_user_id";
    public static final String COLUMN_FELL_IN_LOVE_DAY = "fell_in_love_day";

    public LoversTable() {
    }

    public static void onCreate(SQLiteDatabase database) {
        StringBuffer database_create = new StringBuffer();
        // fell_in_love_day is the only nullable column and holds text; SQLite does not enforce
        // varchar(10). update_count defaults to 0, so inserts may omit it, but both user ids and
        // both timestamps are required.
        database_create.append("create table ").append(TABLE_NAME).append("(")
                .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_MALE_USER_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_FEMALE_USER_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_FELL_IN_LOVE_DAY).append(" varchar(10), ")
                .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
                .append(COLUMN_LAST_UPDATE_TIMESTAMP).append(" int(11) NOT NULL, ")
                .append(COLUMN_UPDATE_COUNT).append(" int(11) NOT NULL DEFAULT 0")
                .append(");");
        database.execSQL(database_create.toString());
    }

    public static void onUpgrade(SQLiteDatabase
                                         database, int oldVersion, int newVersion) {
        Log.w(LoversTable.class.getName(),
                "upgrading database " + oldVersion
                        + " to " + newVersion);
        // IF EXISTS keeps this working when the table was never created.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

}
