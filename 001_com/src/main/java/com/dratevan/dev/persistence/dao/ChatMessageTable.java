/*
 * Creates and resets the chatmessage table. onCreate assembles a single CREATE TABLE statement
 * from local and BaseTableColumns names and runs it. onUpgrade logs both versions, drops the table
 * and rebuilds it through onCreate, losing all stored messages.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ChatMessageTable implements BaseTableColumns {

    public static final String TABLE_NAME = "chatmessage";

    public static final String COLUMN_USER_ID = "owner_user_id";
    public static final String COLUN_MESSAGES = "messages";
    public static final String COLUMN_DESCRIPTION = "description";


    public ChatMessageTable() {
    }

    public static void onCreate(SQLiteDatabase database) {
        StringBuffer database_create = new StringBuffer();
        // Only description may be null, and no column has a default, so each insert must give the
        // owner id, the messages text, the update count and both timestamps; the AUTOINCREMENT id
        // is never reused after deletes.
        database_create.append("create table ").append(TABLE_NAME).append("(")
            .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
            .append(COLUMN_USER_ID).append(" int(11) NOT NULL, ")
            .append(COLUN_MESSAGES).append(" text NOT NULL, ")
            .append(COLUMN_UPDATE_COUNT).append(" int(11) NOT NULL, ")
            .append(COLUMN_DESCRIPTION).append(" varchar(140), ")
            .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
            .append(COLUMN_LAST_UPDATE_TIMESTAMP).append(" int(11) NOT NULL")
            .append(");");
        database.execSQL(database_create.toString());
    }

    public static void onUpgrade(SQLiteDatabase
        database, int oldVersion, int newVersion) {
        Log.w(ChatMessageTable.class.getName(),
            "upgrading database " + oldVersion
                                + " to " + newVersion);
        // Dropping first is required because onCreate uses plain CREATE TABLE, which fails if the
        // table still exists.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
