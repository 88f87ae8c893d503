/*
 * Defines the videos SQLite table, where each row records an owning user, a length, host and path
 * text, an optional description, an update counter and timestamps; the static onCreate creates it
 * and onUpgrade rebuilds it.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class VideosTable implements BaseTableColumns {

	public static final String COLUMN_USER_ID = "owner_user_id";

	public static final String COLUMN_LENGTH = "length";

	public static final String COLUMN_HOST = "host";

	public static final String COLUMN_PATH = "path";

	public static final String COLUMN_DESCRIPTION = "description";

	public static final String TABLE_NAME = "videos";

	public static void onCreate(SQLiteDatabase db) {
		StringBuffer database_create = new StringBuffer();
		// Only description may be NULL; no column has a default, so inserts must give a value for
		// every column other than the autoincrement _id.
		database_create.append("create table ").append(VideosTable.TABLE_NAME).append("(")

		.append("_id").append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ").append(COLUMN_USER_ID)
				.append(" int(11) NOT NULL, ").append(COLUMN_LENGTH).append(" int(11) NOT NULL, ").append(COLUMN_HOST)
				.append(" text NOT NULL, ").append(COLUMN_PATH).append(" text NOT NULL, ").append(COLUMN_DESCRIPTION)
				.append(" varchar(140), ").append("update_count").append(" int(11) NOT NULL, ")
				.append("create_timestamp").append(" int(11) NOT NULL, ").append("last_update_timestamp")
				.append(" int(11) NOT NULL").append(");");

		db.execSQL(database_create.toString());
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(AudiosTable.class.getName(), "upgrading database " + oldVersion + " to " + newVersion);

		// The drop has to come before onCreate because the CREATE statement lacks IF NOT EXISTS,
		// and every stored video row is lost.
		db.execSQL("DROP TABLE IF EXISTS " + VideosTable.TABLE_NAME);
		onCreate(db);
	}
}
