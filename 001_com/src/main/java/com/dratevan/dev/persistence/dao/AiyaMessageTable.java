/*
 * Describes the message table and its provider URI. AiyaMessageType.getContentValue fills the
 * creation time, read flag and target type columns. mongo_id is unique text here, and last update
 * time and target id are also declared.
 */
package com.dratevan.dev.persistence.dao;

import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaMessageTable extends BaseColumns {

    //TABLE
    public static final String TABLE_NAME = "message";

    //COLUMN
    public static final String IS_READ = "is_read";
    /**
     * Stores the target type as an integer, matching AiyaMessageType's values 1, 2 and 3. The
     * notices table declares a column with this name as text instead.
     */
    public static final String MSG_TO_TYPE = "msg_to_type";
    /**
     * This column is not among the ones that AiyaMessageType.getContentValue adds.
     */
    public static final String MSG_TO_ID = "msg_to_id";
    public static final String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
    /**
     * Receives the message's own create_timestamp, not the one held inside its nested content.
     */
    public static final String CREATE_TIMESTAMP = "create_timestamp";

    //URI
    public static final Uri CONTENT_URI = DataProvider.MESSAGE_CONTNET_URI;

    //表的描述
    public static SQLiteTable MESSAGE_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition("mongo_id", ColumnsDefinition.Constraint.UNIQUE, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition("_json", null, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition(CREATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(LAST_UPDATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(IS_READ, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(MSG_TO_TYPE, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(MSG_TO_ID, null, ColumnsDefinition.DataType.INTEGER));


}
