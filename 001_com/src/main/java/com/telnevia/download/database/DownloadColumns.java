package com.telnevia.download.database;

import android.provider.BaseColumns;

/**
 * Column names for download_info. _ID comes from BaseColumns and is the integer primary key.
 */
public class DownloadColumns implements BaseColumns {
    public static final String FONT_ID = "download_font_id";
    public static final String FONT_NAME = "download_font_name";
    public static final String FONT_SIZE = "font_size";
    public static final String FONT_USER = "font_user";
    public static final String FONT_DOWNLOAD_URL = "fontDownloadUrl";
    public static final String FONT_LANGUAGE ="fontLanguage";
    public static final String FONT_THUMBNAIL_URL ="thumbnailUrl";
    public static final String FONT_BACKURL ="backupUrl";
    public static final String FONT_ORIGINAL_PATH = "origPath";
    public static final String FONT_ZH_PATH ="zhLocalPath";
    public static final String FONT_EN_PATH ="enLocalPath";
    public static final String FONT_THUMBNAIL_PATH ="thumbnailLocalPath";
    /**
     * Not created as a column by MySQLiteHelper. The same key, "dlDate", is written by JsonUtils.
     */
    public static final String FONT_DATE ="dlDate";
    /**
     * The URL to be downloaded
     */
    public static final String URL = "url";
    /**
     * The file path the download is saved to
     */
    public static final String SAVE_PATH = "save_path";
    /**
     * The current size of the downloaded file
     */
    public static final String DOWNLOADED_SIZE = "downloaded_size";
    /**
     * The total size of the file to be downloaded
     */
    public static final String TOTAL_SIZE = "total_size";
    /**
     * The download status of a task
     */
    public static final String DOWNLOAD_STATUS = "download_status";

    /**
     * These are not table columns either. They match the "new" and "hot" keys in the JSON written
     * by JsonUtils.
     */
    public static final String FONT_NEW ="new";
    public static final String FONT_HOT ="hot";
}
