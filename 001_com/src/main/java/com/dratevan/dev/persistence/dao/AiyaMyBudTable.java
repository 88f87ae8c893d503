/*
 * Describes the my_bud table, which has a unique integer mongo_id, a _json text column and integer
 * creation and last-update times, and gives the provider URI for it.
 */
package com.dratevan.dev.persistence.dao;

import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaMyBudTable extends BaseColumns {

    //TABLE
    public static final String TABLE_NAME = "my_bud";

    //COLUMN
    public static final String CREATE_TIMESTAMP = "create_timestamp";
    /**
     * Only the two timestamps are named constants. mongo_id and _json appear as literals in the
     * definition, so renaming them has to be done there.
     */
    public static final String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";

    //URI
    public static final Uri CONTENT_URI = DataProvider.MY_BUD_CONTENT_URI;

    //表的描述
    public static SQLiteTable MY_BUD_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition("mongo_id", ColumnsDefinition.Constraint.UNIQUE, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition("_json", null, ColumnsDefinition.DataType.TEXT))
            .addColumn(new ColumnsDefinition(CREATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(LAST_UPDATE_TIMESTAMP, null, ColumnsDefinition.DataType.INTEGER));


}
