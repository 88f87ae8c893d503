/*
 * Creates and resets the multiple_images table, whose rows carry an owner id, hosts and paths as
 * text, integer heights and widths and an optional description. onCreate runs one CREATE TABLE
 * assembled from local and BaseTableColumns names. onUpgrade logs the versions, drops the table
 * and calls onCreate, so every row is lost.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MultipleImagesTable implements BaseTableColumns {

    public static final String TABLE_NAME = "multiple_images";

    public static final String COLUMN_USER_ID = "owner_user_id";
    public static final String COLUMN_HOSTS = "hosts";
    public static final String COLUMN_PATHS = "paths";
    public static final String COLUMN_HEIGHTS = "heights";
    public static final String COLUMN_WIDTHS = "widths";
    public static final String COLUMN_DESCRIPTION = "description";

    public MultipleImagesTable() {
    }

    public static void onCreate(SQLiteDatabase database) {
        StringBuffer database_create = new StringBuffer();
        // Only description may be null and no column has a default, so every insert must supply
        // hosts, paths, heights, widths, owner, update count and both timestamps.
        database_create.append("create table ").append(TABLE_NAME).append("(")
                .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_USER_ID).append(" int(11) NOT NULL, ")
                .append(COLUMN_HOSTS).append(" text NOT NULL, ")
                .append(COLUMN_PATHS).append(" text NOT NULL, ")
                .append(COLUMN_HEIGHTS).append(" int(11) NOT NULL, ")
                .append(COLUMN_WIDTHS).append(" int(11) NOT NULL, ")
                .append(COLUMN_DESCRIPTION).append(" varchar(140), ")
                .append(COLUMN_UPDATE_COUNT).append(" int(11) NOT NULL, ")
                .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
                .append(COLUMN_LAST_UPDATE_TIMESTAMP).append(" int(11) NOT NULL")
                .append(");");
        database.execSQL(database_create.toString());
    }


    /**
     * The version numbers are only logged; the result is always the same empty, freshly created
     * table.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(MultipleImagesTable.class.getName(),
                "upgrading database " + oldVersion
                        + " to " + newVersion);
        // IF EXISTS lets the drop succeed when the table is missing, so onCreate always runs
        // against a free name.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
