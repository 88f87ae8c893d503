/*
 * Defines the drafts table, which stores each draft as a JSON string with its owner user id and
 * creation timestamp. createTable builds the schema and a timestamp index. upgradeTable drops the
 * table and rebuilds it, discarding every row.
 */
package com.dratevan.dev.persistence.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.dratevan.dev.util.database.DateBaseUtilMethod;

public class DraftsTable implements BaseColumns {

    public static final String tableName = "drafts";

    public static final String columnOwnerUserId = "owner_user_id";

    public static final String columnCreateTimestamp = "create_timestamp";

    public static final String indexCreateTimestamp = "create_timestamp_index";

    //model的json字符串
    public static final String columnJson = "_json";

    public static void createTable(SQLiteDatabase db){
        StringBuffer sb = new StringBuffer();
        // _ID comes from BaseColumns. Every column is NOT NULL, so each insert must supply the
        // owner, the timestamp and the JSON.
        sb.append("CREATE TABLE ").append(tableName).append("(")
                .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                .append(columnOwnerUserId).append(" int(11) NOT NULL, ")
                .append(columnCreateTimestamp).append(" int(11) NOT NULL, ")
                .append(columnJson).append(" text NOT NULL")
                .append(")");
        db.execSQL(sb.toString());

        // The CREATE statement has no IF NOT EXISTS, so the table must be absent when createTable
        // runs.
        db.execSQL(DateBaseUtilMethod.makIndex(tableName, indexCreateTimestamp, columnCreateTimestamp));
    }


    public static void upgradeTable(SQLiteDatabase db,int oldVersion, int newVersion){
        Log.w(DraftsTable.class.getName(), "upgrading database "+oldVersion+" to "
                + newVersion);
        // Dropping first lets createTable's plain CREATE run without colliding with the old table.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        createTable(db);
    }



}
