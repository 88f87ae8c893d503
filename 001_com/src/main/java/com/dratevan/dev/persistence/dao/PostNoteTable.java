/*
 * Defines the post_notes SQLite table, where each row ties an owner user id to a JSON text
 * payload; callers use the column-name constants, and the static onCreate and onUpgrade methods
 * build the schema.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class PostNoteTable implements BaseColumns {

	public static final String COLUMN_USER_ID = "owner_user_id";

	public static final String COLUMN_JSON = "_json";

	public static final String TABLE_NAME = "post_notes";

	public static void onCreate(SQLiteDatabase db) {
		StringBuffer database_create = new StringBuffer();
		database_create.append("CREATE TABLE ").append(PostNoteTable.TABLE_NAME).append("(").append(BaseColumns._ID)
				.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ").append(COLUMN_USER_ID).append(" int(11) NOT NULL, ").append(COLUMN_JSON)
				.append(" text NOT NULL").append(")");

		// The statement has no IF NOT EXISTS, so running it while the table already exists throws;
		// onUpgrade drops the table first for that reason.
		db.execSQL(database_create.toString());
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(PostNoteTable.class.getName(), "upgrading database " + oldVersion + " to " + newVersion);

		db.execSQL("DROP TABLE IF EXISTS " + PostNoteTable.TABLE_NAME);
		onCreate(db);
	}
}
