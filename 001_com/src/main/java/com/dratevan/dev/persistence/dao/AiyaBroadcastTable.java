/*
 * Describes the broadcast table, keyed by a unique text mongo_id, with its JSON, creation time and
 * read flag, and links it to the provider's URI.
 */
package com.dratevan.dev.persistence.dao;

import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaBroadcastTable extends BaseColumns {

    //TABLE
    public static final String TABLE_NAME = "broadcast";

    //COLUMN
    public static final String CREATE_TIMESTAMP = "create_timestamp";
    /**
     * Only the creation time and read flag are named constants. mongo_id and _json are spelled as
     * literals in the definition below, so renaming either one must be done there.
     */
    public static final String IS_READ = "is_read";

    //URI
    public static final Uri CONTENT_URI = DataProvider.BROADCAST_CONTNET_URI;

    //表的描述
    public static SQLiteTable BROADCAST_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition("mongo_id", ColumnsDefinition.Constraint.UNIQUE, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition("_json", null, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition(CREATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(IS_READ, null, ColumnsDefinition.DataType.INTEGER));


}
