/*
 * SQLite helper for the dratevan.db file at version 10, whose only table is drafts.
 */
package com.dratevan.dev.persistence.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int databaseVersion = 10;

    private static final String databaseName = "dratevan.db";

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DraftsTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 5, the table is created and then dropped and recreated by the next branch.
        // Versions 5 to 7 lose their drafts to the rebuild, and versions 8 or 9 are left
        // untouched.
        if(oldVersion < 5){
            DraftsTable.createTable(db);
        }
        if(oldVersion < 8){
            DraftsTable.upgradeTable(db,oldVersion,newVersion);
        }

    }

    public static int getDatabaseVersion() {
        return databaseVersion;
    }
}
