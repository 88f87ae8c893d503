/*
 * Creates, extends and resets the comments table. onCreate creates the table and then two indexes
 * through DateBaseUtilMethod.makIndex, one for each column naming what a comment replies to.
 * upgradeTypeColumn adds the type column to a table built before that column existed. onUpgrade
 * instead drops and recreates everything, losing all rows.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dratevan.dev.util.database.DateBaseUtilMethod;

public class CommentsTable implements BaseTableColumns {

    public static final String TABLE_NAME = "comments";

    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_COMMNET_TO_NOTE_ID = "comment_to_note_id";
    public static final String COLUMN_COMMENT_TO_COMMENT_ID = "comment_to_comment_id";

    public static final String INDEX_COMMENT_TO_NOTE_ID = "comment_to_note_id_index";
    public static final String INDEX_COMMENT_TO_COMMENT_ID = "comment_to_comment_id_index";


    public CommentsTable() {

    }

    public static void onCreate(SQLiteDatabase database) {
        StringBuffer database_create = new StringBuffer();
        // type defaults to 1 and update_count to 0, so inserts may leave those two out; every
        // other column except the id is NOT NULL without a default and must be given.
        database_create.append("create table ").append(TABLE_NAME).append("(")
                .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_USER_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_CONTENT).append(" text NOT NULL, ")
                .append(COLUMN_COMMNET_TO_NOTE_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_COMMENT_TO_COMMENT_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
                .append(COLUMN_LAST_UPDATE_TIMESTAMP).append(" int(11) NOT NULL, ")
                .append(COLUMN_STATUS).append(" int(11) NOT NULL, ")
                .append(COLUMN_TYPE).append(" int(2) NOT NULL DEFAULT 1, ")
                .append(COLUMN_UPDATE_COUNT).append(" int(11) NOT NULL DEFAULT 0")
                .append(");");
        database.execSQL(database_create.toString());
        // The index statements must run after CREATE TABLE because they refer to the table; one
        // index per reply-target column.
        database.execSQL(DateBaseUtilMethod.makIndex(TABLE_NAME, INDEX_COMMENT_TO_NOTE_ID, COLUMN_COMMNET_TO_NOTE_ID));
        database.execSQL(DateBaseUtilMethod.makIndex(TABLE_NAME, INDEX_COMMENT_TO_COMMENT_ID, COLUMN_COMMENT_TO_COMMENT_ID));


    }

    /**
     * Uses the same type definition as onCreate, so an upgraded table accepts the same inserts as
     * a fresh one and old rows read type 1. SQLite rejects the statement if the column already
     * exists.
     */
    public static void upgradeTypeColumn(SQLiteDatabase db){
        String appendType = "ALTER TABLE "+ TABLE_NAME + " ADD COLUMN " +
                COLUMN_TYPE + " int(2) NOT NULL DEFAULT 1;";
        db.execSQL(appendType);
    }

    public static void onUpgrade(SQLiteDatabase
                                         database, int oldVersion, int newVersion) {
        Log.w(CommentsTable.class.getName(),
                "upgrading database " + oldVersion
                        + " to " + newVersion);
        // Dropping the table also drops both of its indexes in SQLite, so onCreate can create them
        // again under the same names.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
