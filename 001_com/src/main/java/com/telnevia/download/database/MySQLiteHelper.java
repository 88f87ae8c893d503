/*
 * Creates and versions the SQLite file that holds the download_info table, whose column names come
 * from DownloadColumns. Any change of DATABASE_VERSION makes onUpgrade drop the table and build it
 * again, so every stored task is lost on upgrade.
 */
package com.telnevia.download.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DownloadManager Sqlite Database Helper
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Raising this number is what runs onUpgrade on devices that already have the file.
     */
    private static final int DATABASE_VERSION = 14;
    private static final String DATABASE_NAME = "download.db";
    public static final String DOWNLOAD_TABLE_NAME = "download_info";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _ID as INTEGER PRIMARY KEY is SQLite's rowid, so insert returns it. The LONG columns get
        // NUMERIC affinity, which still stores whole numbers as integers.
        db.execSQL("create table if not exists " + DOWNLOAD_TABLE_NAME + " ( "
                + DownloadColumns._ID + " INTEGER PRIMARY KEY,"
                + DownloadColumns.FONT_ID +" INTEGER,"
                + DownloadColumns.FONT_NAME + " TEXT,"
                + DownloadColumns.FONT_SIZE + " LONG,"
                + DownloadColumns.FONT_USER + " TEXT,"
                + DownloadColumns.FONT_DOWNLOAD_URL + " TEXT,"
                + DownloadColumns.FONT_LANGUAGE + " TEXT,"
                + DownloadColumns.FONT_THUMBNAIL_URL + " TEXT,"
                + DownloadColumns.FONT_BACKURL + " TEXT,"
                + DownloadColumns.FONT_ORIGINAL_PATH + " TEXT,"
                + DownloadColumns.FONT_ZH_PATH + " TEXT,"
                + DownloadColumns.FONT_EN_PATH + " TEXT,"
                + DownloadColumns.FONT_THUMBNAIL_PATH + " TEXT,"

                + DownloadColumns.URL + " TEXT,"
                + DownloadColumns.SAVE_PATH + " TEXT,"
                + DownloadColumns.DOWNLOADED_SIZE + " LONG,"
                + DownloadColumns.TOTAL_SIZE + " LONG,"
                + DownloadColumns.DOWNLOAD_STATUS + " INTEGER"+")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists "+DOWNLOAD_TABLE_NAME);
        onCreate(db);
    }
}
