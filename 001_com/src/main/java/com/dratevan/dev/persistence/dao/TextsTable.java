/*
 * Defines the texts SQLite table, which stores text content for an owning user with an optional
 * description, an update counter, and creation and last-update timestamps; the static onCreate
 * builds it and onUpgrade drops and rebuilds it.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TextsTable implements BaseTableColumns {

    public static final String COLUMN_USER_ID = "owner_user_id";

    public static final String COLUMN_CONTENT = "content";

    public static final String COLUMN_DESCRIPTION = "description";

    public static final String TABLE_NAME = "texts";

    public static void onCreate(SQLiteDatabase db) {
        StringBuffer database_create = new StringBuffer();
        // The class has no constants for _id, update_count, create_timestamp or
        // last_update_timestamp, so queries must spell these names exactly as written here; only
        // description may be NULL.
        database_create.append("create table ").append(TextsTable.TABLE_NAME).append("(")

        .append("_id").append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ").append(COLUMN_USER_ID)
                .append(" int(11) NOT NULL, ").append(COLUMN_CONTENT).append(" text NOT NULL, ")
                .append(COLUMN_DESCRIPTION).append(" varchar(140), ").append("update_count")
                .append(" int(11) NOT NULL, ").append("create_timestamp").append(" int(11) NOT NULL, ")
                .append("last_update_timestamp").append(" int(11) NOT NULL").append(");");

        // varchar(140) and int(11) only set SQLite type affinity (TEXT and INTEGER), and SQLite
        // does not enforce the declared lengths.
        db.execSQL(database_create.toString());
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TextsTable.class.getName(), "upgrading database " + oldVersion + " to " + newVersion);

        db.execSQL("DROP TABLE IF EXISTS " + TextsTable.TABLE_NAME);
        onCreate(db);
    }

}
