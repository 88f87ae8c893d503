/*
 * Stores font download tasks as rows of the download_info SQLite table through one shared
 * MySQLiteHelper, built from the Context of the first getInstance call. addTaskToDb returns the
 * new row id, and the update and remove methods take that id as their key. getAllTask rebuilds
 * DownloadInfo objects from all rows, and checkAppStatus deletes status-1 rows whose saved file is
 * gone.
 */
package com.telnevia.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnevia.download.DownloadInfo;
import com.torberio.fontsdk.bean.Font;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseManager {
    private MySQLiteHelper sqLiteHelper;
    private static DatabaseManager ourInstance;

    /**
     * Builds the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static DatabaseManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new DatabaseManager();
            ourInstance.sqLiteHelper = new MySQLiteHelper(context);
        }
        return ourInstance;
    }

    private DatabaseManager() {
    }

    /**
     * Copies the Font fields into a new row whose progress starts at 0 downloaded, total -1 and
     * status 0, then returns the new row id, or -1 if SQLite's insert fails.
     */
    public long  addTaskToDb(String filePath, DownloadInfo task) {
        Font font = task.getFont();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadColumns.FONT_ID, font.getFontId());
        contentValues.put(DownloadColumns.FONT_NAME, font.getFontName());
        contentValues.put(DownloadColumns.FONT_SIZE, font.getFontSize());
        contentValues.put(DownloadColumns.FONT_USER, font.getUserName());
        contentValues.put(DownloadColumns.FONT_DOWNLOAD_URL, font.getDownloadUrl());
        contentValues.put(DownloadColumns.FONT_LANGUAGE, font.getLauguage());
        contentValues.put(DownloadColumns.FONT_THUMBNAIL_URL, font.getThumbnailUrl());
        contentValues.put(DownloadColumns.FONT_BACKURL, font.getBackUpUrl());
        contentValues.put(DownloadColumns.FONT_ORIGINAL_PATH, font.getFontLocalPath());
        contentValues.put(DownloadColumns.FONT_ZH_PATH, font.getZhLocalPath());
        contentValues.put(DownloadColumns.FONT_EN_PATH, font.getEnLocalPath());
        contentValues.put(DownloadColumns.FONT_THUMBNAIL_PATH, font.getThumbnailLocalPath());
        // The download URL is stored twice; getAllTask reads it back from this column, not from
        // FONT_DOWNLOAD_URL.
        contentValues.put(DownloadColumns.URL, font.getDownloadUrl());
        contentValues.put(DownloadColumns.SAVE_PATH, filePath);
        contentValues.put(DownloadColumns.DOWNLOADED_SIZE, 0);
        contentValues.put(DownloadColumns.TOTAL_SIZE, -1);
        contentValues.put(DownloadColumns.DOWNLOAD_STATUS, 0);
        // _ID is declared INTEGER PRIMARY KEY, so it is the rowid, and this return value equals
        // the _id that the update and remove methods later match on.
        return sqLiteHelper.getWritableDatabase().insert("download_info", null, contentValues);
    }

    public void updateTaskTotalLengthInDb(long _id, long total) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadColumns.TOTAL_SIZE, total);

        // The where clause is built from the numeric id, e.g. _id 7 gives "_id=7"; an id with no
        // row changes nothing.
        sqLiteHelper.getWritableDatabase().update(MySQLiteHelper.DOWNLOAD_TABLE_NAME,
                contentValues,
                DownloadColumns._ID + "=" + _id, null);
    }

    /**
     * Writes the downloaded byte count and the status together in one update of the matching row.
     */
    public void updateTaskProgressInDb(long _id, long completed, int status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadColumns.DOWNLOADED_SIZE, completed);
        contentValues.put(DownloadColumns.DOWNLOAD_STATUS, status);

        sqLiteHelper.getWritableDatabase().update(
                MySQLiteHelper.DOWNLOAD_TABLE_NAME, contentValues,
                DownloadColumns._ID + "=" + _id, null);
    }

    /**
     * Deletes the matching row; an unknown id deletes nothing.
     */
    public void removeTaskInDb(long _id) {
        sqLiteHelper.getWritableDatabase().delete(MySQLiteHelper.DOWNLOAD_TABLE_NAME,
                DownloadColumns._ID + "=" + _id, null);
    }

    /**
     * Collects all status-1 rows into a map and closes the cursor before deleting any, so no row
     * is removed while the query is still being read.
     */
    public void checkAppStatus() {
        Map<Long, String> downloadedMap = new HashMap<Long, String>();
        Cursor cursor = sqLiteHelper.getWritableDatabase().query(MySQLiteHelper.DOWNLOAD_TABLE_NAME, null,
                DownloadColumns.DOWNLOAD_STATUS + "=" + 1, null, null, null,
                DownloadColumns._ID + " desc ");

        while (cursor.moveToNext()) {
            downloadedMap.put(cursor.getLong(cursor.getColumnIndex(DownloadColumns._ID)),
                    cursor.getString(cursor.getColumnIndex(DownloadColumns.SAVE_PATH)));
        }
        cursor.close();

        Iterator<Long> iterator = downloadedMap.keySet().iterator();
        while (iterator.hasNext()) {
            long _id = iterator.next();
            String packageName = downloadedMap.get(_id);
            // The path tested is the row's SAVE_PATH; if no file exists there, the row is deleted.
            boolean isAppInstalled = new File(packageName).exists();
            if (!isAppInstalled) {
                removeTaskInDb(_id);
            }
        }
    }


    /**
     * Returns one DownloadInfo per row, highest _id first, or an empty list for an empty table;
     * each gets a fresh Font filled from the font columns.
     */
    public List<DownloadInfo> getAllTask() {
        List<DownloadInfo> taskInfoList = new ArrayList<DownloadInfo>();
        Cursor cursor = sqLiteHelper.getWritableDatabase().query(MySQLiteHelper.DOWNLOAD_TABLE_NAME, null,
                null, null, null, null, DownloadColumns._ID + " desc ");

        while (cursor.moveToNext()) {
            DownloadInfo task = new DownloadInfo();
            Font f=new Font();
            task.setFont(f);
            task.setCurrersize(cursor.getLong(cursor.getColumnIndex(DownloadColumns.DOWNLOADED_SIZE)));
            // A task whose total was never set by updateTaskTotalLengthInDb reads back -1 here.
            task.setFilesize(cursor.getLong(cursor.getColumnIndex(DownloadColumns.TOTAL_SIZE)));
            task.setId(cursor.getLong(cursor.getColumnIndex(DownloadColumns._ID)));
            f.setFontSize(cursor.getLong(cursor.getColumnIndex(DownloadColumns.FONT_SIZE)));
            f.setUserName(cursor.getString(cursor.getColumnIndex(DownloadColumns.FONT_USER)));
            f.setLauguage(cursor.getString(cursor.getColumnIndex(DownloadColumns.FONT_LANGUAGE)));
            f.setThumbnailUrl(cursor.getString(cursor.getColumnIndex(DownloadColumns.FONT_THUMBNAIL_URL)));
            f.setBackUpUrl(cursor.getString(cursor.getColumnIndex(DownloadColumns.FONT_BACKURL)));
            f.setFontLocalPath(cursor.getString(cursor.getColumnIndex(DownloadColumns.FONT_ORIGINAL_PATH)));
            f.setZhLocalPath(cursor.getString(cursor.getColumnIndex(DownloadColumns.FONT_ZH_PATH)));
            f.setEnLocalPath(cursor.getString(cursor.getColumnIndex(DownloadColumns.FONT_EN_PATH)));
            f.setThumbnailLocalPath(cursor.getString(cursor.getColumnIndex(DownloadColumns.FONT_THUMBNAIL_PATH)));
            f.setDownloadUrl(cursor.getString(cursor.getColumnIndex(DownloadColumns.URL)));
            f.setFontName(cursor.getString(cursor.getColumnIndex(DownloadColumns.FONT_NAME)));
            f.setFontId(cursor.getInt(cursor.getColumnIndex(DownloadColumns.FONT_ID)));
            taskInfoList.add(task);
        }
        cursor.close();

        return taskInfoList;
    }
    /**
     * Closes the helper's database; a later getWritableDatabase call in any method opens it again.
     */
    public void close() {
        sqLiteHelper.close();
    }
}
