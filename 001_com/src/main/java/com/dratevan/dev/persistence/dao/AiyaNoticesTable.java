/*
 * Describes the notices table: a unique text mongo_id, its JSON, a target type, a read flag and a
 * creation time, plus its provider URI. Unlike the message table, the target type is declared TEXT
 * here, so SQLite stores an inserted 2 as the text '2'.
 */
package com.dratevan.dev.persistence.dao;

import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaNoticesTable extends BaseColumns {

    //TABLE
    public static final String TABLE_NAME = "notices";

    //COLUMN
    public static final String MSG_TO_TYPE = "msg_to_type";
    /**
     * Integer read flag that uses the same column name as the one in the message and broadcast
     * tables.
     */
    public static final String IS_READ = "is_read";
    /**
     * Creation time stored as an integer, so rows sort numerically by it.
     */
    public static final String CREATE_TIMESTAMP = "create_timestamp";

    //URI
    public static final Uri CONTENT_URI = DataProvider.NOTICES_CONTNET_URI;

    //表的描述
    public static SQLiteTable NOTICES_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition("mongo_id", ColumnsDefinition.Constraint.UNIQUE, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition("_json", null, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition(MSG_TO_TYPE, null, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition(IS_READ, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(CREATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER));

}
