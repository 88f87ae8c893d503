/*
 * Describes the collected-post table: a unique integer mongo_id, the post JSON, and integer
 * columns for creation time, last reply, last update and owning block id. It has the same column
 * layout as the my_post table.
 */
package com.dratevan.dev.persistence.dao;

import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaCollectPostTable extends BaseColumns {

    //TABLE
    public static final String TABLE_NAME = "collect_post";

    //COLUMN
    public static final String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
    /**
     * These names match the ones in my_post, so a clause written against one table's columns also
     * matches the other's.
     */
    public static final String LAST_REPLY_TIMESTAMP = "last_reply_timestamp";
    public static final String CREATE_TIMESTAMP = "create_timestamp";
    /**
     * Id of the block that the post belongs to, stored as an integer.
     */
    public static final String OWNER_BLOCK_ID = "owner_block_id";

    //URI
    public static final Uri CONTENT_URI = DataProvider.COLLECT_POST_CONTENT_URI;

    //表的描述
    public static SQLiteTable COLLECT_POST_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition("mongo_id", ColumnsDefinition.Constraint.UNIQUE, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition("_json", null, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition(CREATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(LAST_REPLY_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(LAST_UPDATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(OWNER_BLOCK_ID, null, ColumnsDefinition.DataType.INTEGER));


}
