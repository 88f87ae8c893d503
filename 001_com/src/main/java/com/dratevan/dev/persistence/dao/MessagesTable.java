/*
 * Creates and resets the messages table. It implements Android's BaseColumns rather than
 * BaseTableColumns, so _ID is "_id" and the class declares its own create_timestamp column and has
 * no update count or last-update column. onUpgrade drops the table and calls onCreate, losing all
 * messages.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class MessagesTable implements BaseColumns{

    public static final String COLUMN_USER_ID = "msg_to_user_id";
    public static final String COLUMN_JSON = "_json";
    public static final String COLUMN_TO_CONTENT_ID = "to_content_id";
    public static final String COLUMN_CREATE_TIMESTAMP = "create_timestamp";
    public static final String COLUMN_IS_READ = "is_read";


    public static final String TABLE_NAME = "messages";

    public static void onCreate(SQLiteDatabase database) {
        StringBuffer database_create = new StringBuffer();
        // is_read defaults to 0, so an insert that omits it starts at 0; every other column is NOT
        // NULL without a default, and the message body is kept as text in _json.
        database_create.append("CREATE TABLE ").append(TABLE_NAME).append("(")
                .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_USER_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_JSON).append(" text NOT NULL,")
                .append(COLUMN_TO_CONTENT_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
                .append(COLUMN_IS_READ).append(" tinyint(1) NOT NULL DEFAULT 0")
                .append(")");
        database.execSQL(database_create.toString());

    }

    public static void onUpgrade(SQLiteDatabase
                                         database, int oldVersion, int newVersion) {
        Log.w(MessagesTable.class.getName(),
                "upgrading database " + oldVersion
                        + " to " + newVersion);
        // Dropping first is required because onCreate uses plain CREATE TABLE, which fails if the
        // table still exists.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
