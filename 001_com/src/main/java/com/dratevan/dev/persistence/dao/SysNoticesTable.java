/*
 * Defines the sysnotices SQLite table, which holds notices as JSON text along with an expiry time,
 * a creation timestamp and a read flag; the static onCreate builds the schema and onUpgrade
 * replaces it.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class SysNoticesTable implements BaseColumns {

	/**
	 * 过期时间
	 */
	public static final String COLUMN_EXPIRES = "expires";

	public static final String COLUMN_CREATE_TIMESTAMP = "create_timestamp";
	
	/**
	 * consts value:<b>0,1</b>
	 */
	public static final String COLUMN_IS_READ = "is_read";

	public static final String COLUMN_JSON = "_json";

	public static final String TABLE_NAME = "sysnotices";

	public static void onCreate(SQLiteDatabase db) {
		StringBuffer database_create = new StringBuffer();
		database_create.append("CREATE TABLE ").append(SysNoticesTable.TABLE_NAME).append("(").append(BaseColumns._ID)
				.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ").append(COLUMN_EXPIRES)
				.append(" int(11) NOT NULL, ").append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
				.append(COLUMN_IS_READ).append(" tinyint(1) NOT NULL DEFAULT 0, ").append(COLUMN_JSON)
				.append(" text NOT NULL").append(")");

		db.execSQL(database_create.toString());
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(NotesTable.class.getName(), "upgrading database " + oldVersion + " to " + newVersion);

		// Dropping discards every stored notice, and onCreate then builds an empty table with the
		// current schema instead of migrating rows.
		db.execSQL("DROP TABLE IF EXISTS " + SysNoticesTable.TABLE_NAME);
		onCreate(db);

	}

}
