/*
 * Defines the weather SQLite table, which stores a JSON text payload with a last-update timestamp;
 * its only method, onCreate, builds the schema.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class WeatherTable implements BaseColumns {

	public static final String COLUMN_LAST_UPDATE_TIMESTAMP = "last_update_timestamp";

	public static final String COLUMN_JSON = "_json";

	public static final String TABLE_NAME = "weather";

	public static void onCreate(SQLiteDatabase db) {
		StringBuffer database_create = new StringBuffer();
		database_create.append("CREATE TABLE ").append(WeatherTable.TABLE_NAME).append("(").append(BaseColumns._ID)
				.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ").append(COLUMN_LAST_UPDATE_TIMESTAMP)
				.append(" int(11) NOT NULL, ").append(COLUMN_JSON).append(" text NOT NULL").append(")");

		// The key column comes from BaseColumns._ID, so the table has the _id column that Android
		// cursor adapters expect.
		db.execSQL(database_create.toString());
	}

}
