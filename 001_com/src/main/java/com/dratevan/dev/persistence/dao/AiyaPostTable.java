/*
 * Describes the post table, its provider URI and its table-qualified column names, and adds two
 * helpers that extend an existing table in place. The table definition already lists score and
 * recommend_timestamp, so a freshly created table has both. The helpers serve a table that was
 * built without them. Each helper runs one ALTER TABLE statement and must only be called while its
 * column is absent, because adding a column that already exists makes SQLite raise an error.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaPostTable extends BaseColumns {

    //TABLE
    public static final String TABLE_NAME = "post";

    //COLUMN
    public static final String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
    public static final String LAST_REPLY_TIMESTAMP = "last_reply_timestamp";
    /**
     * Integer column that upgradeRecommendTimeStamp adds, defaulting to 0, to a table that lacks
     * it.
     */
    public static final String RECOMMEND_TIMESTAMP = "recommend_timestamp";
    public static final String CREATE_TIMESTAMP = "create_timestamp";
    public static final String OWNER_BLOCK_ID = "owner_block_id";
    /**
     * Integer score column that upgradeScoreColumn adds to a table that lacks it.
     */
    public static final String COLUMN_SCORE = "score";
    /**
     * Id of the owning user, stored as an integer.
     */
    public static final String OWNER_USER_ID = "owner_user_id";

    //URI
    public static final Uri CONTENT_URI = DataProvider.POST_CONTENT_URI;

    //FULL COLUMN
    public static final String FULL_ID = TABLE_NAME+"."+"_id"; //TABLE+"."+COLUMN
    /**
     * Qualified as post.mongo_id so the column stays unambiguous in joins with other tables that
     * also have a mongo_id.
     */
    public static final String FULL_MONGO_ID = TABLE_NAME+"."+"mongo_id"; //TABLE+"."+COLUMN
    public static final String FULL_JSON = TABLE_NAME+"."+"_json"; //TABLE+"."+COLUMN

    //表的描述
    public static SQLiteTable POST_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition("mongo_id", ColumnsDefinition.Constraint.UNIQUE, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition("_json", null, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition(CREATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(LAST_REPLY_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(LAST_UPDATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(RECOMMEND_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(OWNER_BLOCK_ID, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(OWNER_USER_ID, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(COLUMN_SCORE, null, ColumnsDefinition.DataType.INTEGER));

    /**
     * 升级到score字段的时候用
     */
    public static void upgradeScoreColumn(SQLiteDatabase db) {
        // Builds "ALTER TABLE post ADD COLUMN score int(11) NOT NULL DEFAULT 0". SQLite only
        // accepts adding a NOT NULL column when it has a non-null default, and every existing row
        // then reads 0.
        StringBuffer appendColumn = new StringBuffer();
        appendColumn.append("ALTER")
                .append(" ").append("TABLE")
                .append(" ").append(TABLE_NAME)
                .append(" ").append("ADD").append(" ").append("COLUMN")
                .append(" ").append(COLUMN_SCORE)
                .append(" ").append("int(11)").append(" ").append("NOT NULL DEFAULT 0");
        // Runs as a single statement. If it fails, for example because score already exists, the
        // SQLException propagates to the caller.
        db.execSQL(appendColumn.toString());
    }

    /**
     * 升级到recommend timestamp 字段的时候用
     */
    public static void upgradeRecommendTimeStamp(SQLiteDatabase db) {
        // Same pattern for recommend_timestamp, so every existing row gets 0 as its recommend
        // time.
        StringBuffer appendColumn = new StringBuffer();
        appendColumn.append("ALTER")
                .append(" ").append("TABLE")
                .append(" ").append(TABLE_NAME)
                .append(" ").append("ADD").append(" ").append("COLUMN")
                .append(" ").append(RECOMMEND_TIMESTAMP)
                .append(" ").append("int(11)").append(" ").append("NOT NULL DEFAULT 0");
        // Calling this when the column already exists throws an SQLException, so the caller must
        // know which upgrade steps have already run.
        db.execSQL(appendColumn.toString());
    }


}
