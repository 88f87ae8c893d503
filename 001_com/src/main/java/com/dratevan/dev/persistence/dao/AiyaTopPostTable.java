/*
 * Describes the top_post table for the persistence layer: its name, table-qualified forms of
 * several column names, the content URI shared with DataProvider, and an SQLiteTable column list
 * built by chaining one addColumn call per column. The MONGO_ID and JSON column names come from
 * the BaseColumns superclass. upgradeTypeColumn is the only step here that changes an existing
 * database.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaTopPostTable extends BaseColumns {

    /**
     * Prefixing the table name keeps each column unambiguous in SQL that reads more than one table
     * having these columns.
     */
    public static final String FULL_MONGO_ID = "top_post.mongo_id";
    public static final String FULL_JSON = "top_post._json";
    public static final String COLUMN_BANNER_ID = "banner_id";
    public static final String FULL_ID = "top_post._id";
    public static final String FULL_BLOCK_ID = "top_post.block_id";

    public static final String TABLE_NAME = "top_post";
    public static final Uri CONTENT_URI = DataProvider.TOP_POST_CONTENT_URI;

    public static SQLiteTable TOP_POST_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition(MONGO_ID, ColumnsDefinition.Constraint.UNIQUE,
                    ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(JSON, null, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition(COLUMN_BANNER_ID, null, ColumnsDefinition.DataType.INTEGER));

    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so call this only on a table
     * that lacks banner_id; NOT NULL DEFAULT 0 gives every existing row the value 0.
     */
    public static void upgradeTypeColumn(SQLiteDatabase db) {
        String appendType = "ALTER TABLE "+ TABLE_NAME + " ADD COLUMN " +
                COLUMN_BANNER_ID + " int(11) NOT NULL DEFAULT 0";
        db.execSQL(appendType);
    }


}
