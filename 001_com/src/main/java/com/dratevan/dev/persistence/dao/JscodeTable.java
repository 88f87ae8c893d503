/*
 * Defines the jscode SQLite table, one prefix string and one code string per row, and creates or
 * rebuilds it on the database passed in. onCreate builds the CREATE statement and runs it.
 * onUpgrade drops the table and then calls onCreate, so every stored row is lost whenever it runs,
 * whatever the two version numbers are.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class JscodeTable implements BaseColumns {

    public static final String TABLE_NAME = "jscode";
    public static final String COLUMN_PREFIX = "prefix";
    public static final String COLUMN_CODE = "code";

    public static void onCreate(final SQLiteDatabase db) {

        final StringBuffer database_create = new StringBuffer();
        // The finished string reads: create table jscode(_id INTEGER NOT NULL PRIMARY KEY
        // AUTOINCREMENT, prefix text NOT NULL, code text NOT NULL );
        database_create.append("create table ")
                .append(TABLE_NAME)
                .append("(")
                .append(_ID)
                .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_PREFIX)
                .append(" text NOT NULL, ")
                .append(COLUMN_CODE)
                .append(" text NOT NULL ").append(");");

        db.execSQL(database_create.toString());
    }

    public static void onUpgrade(final SQLiteDatabase db,
                                 final int oldVersion,
                                 final int newVersion) {

        Log.w(JscodeTable.class.getName(),
                "upgrading database " + oldVersion + " to " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
