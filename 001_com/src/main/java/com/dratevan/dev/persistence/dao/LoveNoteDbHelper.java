/*
 * Opens dratevan.db at version 10, and the drafts table is the only table it creates. It creates
 * that table on a fresh install and rebuilds it on some upgrades.
 */
package com.dratevan.dev.persistence.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoveNoteDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "dratevan.db";

    public LoveNoteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DraftsTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Trace: from version 3 both branches run, so drafts is created, then dropped and
        // recreated; from 6 only the rebuild runs; from 8 or 9 nothing changes.
        if (oldVersion < 5) {
            DraftsTable.onCreate(db);
        }

        if (oldVersion < 8) {
            DraftsTable.onUpgrade(db, oldVersion, newVersion);
        }
    }

    public static int getDatabaseVersion() {

        return DATABASE_VERSION;
    }
}
