/*
 * Defines the users SQLite table of account fields (email, password, birthday, nickname, realname,
 * gender, status), a linked user id, an avatar id, an update counter and timestamps; the static
 * onCreate builds the schema and onUpgrade drops and recreates it.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UsersTable implements BaseTableColumns {

    public static final String COLUMN_EMAIL = "email";

    public static final String COLUMN_PASSWORD = "password";

    public static final String COLUMN_BIRTHDAY = "birthday";

    public static final String COLUMN_NICKNAME = "nickname";

    public static final String COLUMN_REALNAME = "realname";

    public static final String COLUMN_GENDER = "gender";

    public static final String COLUMN_STATUS = "status";

    /**
     * The constant name differs from the stored column name love_id, and the column is nullable,
     * unlike avatar_id.
     */
    public static final String COLUMN_LOVERS_ID = "love_id";

    public static final String COLUMN_UPDATE_COUNT = "update_count";

    public static final String COLUMN_LAST_LOGIN_TIMESTAMP = "last_login_timestamp";

    public static final String COLUMN_AVATAR_ID = "avatar_id";

    public final static String TABLE_NAME = "users";

    public static void onCreate(SQLiteDatabase db) {
        StringBuffer database_create = new StringBuffer();
        // Only birthday, nickname, realname, status and love_id accept NULL; every other column
        // except the autoincrement _id is NOT NULL with no default, so each insert must supply
        // email, password, gender, update_count, avatar_id and all three timestamps.
        database_create.append("create table ").append(UsersTable.TABLE_NAME).append("(")

        .append("_id").append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")

        .append(COLUMN_EMAIL).append(" varchar(64) NOT NULL, ")

        .append(COLUMN_PASSWORD).append(" varchar(40) NOT NULL, ")

        .append(COLUMN_BIRTHDAY).append(" date,")

        .append(COLUMN_NICKNAME).append(" varchar(128), ")

        .append(COLUMN_REALNAME).append(" tinyint(1), ")

        .append(COLUMN_GENDER).append(" tinyint(1) NOT NULL, ")

        .append(COLUMN_STATUS).append(" tinyint(2), ")

        .append(COLUMN_LOVERS_ID).append(" int(11), ")

        .append(COLUMN_UPDATE_COUNT).append(" int(11) NOT NULL, ")

        .append("create_timestamp").append(" int(11) NOT NULL, ")

        .append("last_update_timestamp").append(" int(11) NOT NULL,")

        .append(COLUMN_LAST_LOGIN_TIMESTAMP).append(" int(11) NOT NULL, ")

        .append(COLUMN_AVATAR_ID).append(" int(11) NOT NULL").append(");");

        // The declared types only give SQLite affinity: int(11) and tinyint map to INTEGER,
        // varchar to TEXT and date to NUMERIC, and SQLite does not enforce any of the lengths.
        db.execSQL(database_create.toString());
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(UsersTable.class.getName(), "upgrading database " + oldVersion + " to " + newVersion);

        db.execSQL("DROP TABLE IF EXISTS " + UsersTable.TABLE_NAME);
        onCreate(db);
    }
}
