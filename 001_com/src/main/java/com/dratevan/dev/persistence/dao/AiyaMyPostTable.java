/*
 * Describes the my_post table and its provider URI. It has a unique integer mongo_id, the post
 * JSON, and integer columns for creation, last reply, last update and owning block, the same
 * layout as collect_post.
 */
package com.dratevan.dev.persistence.dao;

import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaMyPostTable extends BaseColumns {

    //TABLE
    public static final String TABLE_NAME = "my_post";

    //COLUMN
    public static final String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
    /**
     * These timestamp names match those in the post and collect_post tables, so an ORDER BY on
     * these columns works against any of the three.
     */
    public static final String LAST_REPLY_TIMESTAMP = "last_reply_timestamp";
    public static final String CREATE_TIMESTAMP = "create_timestamp";
    /**
     * Id of the block the post sits in, declared as an integer so that filtering by block compares
     * numbers.
     */
    public static final String OWNER_BLOCK_ID = "owner_block_id";

    //URI
    public static final Uri CONTENT_URI = DataProvider.MY_POST_CONTENT_URI;

    //表的描述
    public static SQLiteTable MY_POST_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition("mongo_id", ColumnsDefinition.Constraint.UNIQUE, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition("_json", null, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition(CREATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(LAST_REPLY_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(LAST_UPDATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(OWNER_BLOCK_ID, null, ColumnsDefinition.DataType.INTEGER));


}
