/*
 * Describes the banner table, which has a unique integer mongo_id and a _json text column, and
 * links it to the content URI that the data provider exposes for it.
 */
package com.dratevan.dev.persistence.dao;

import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaBannerTable extends BaseColumns {

    //TABLE
    public static final String TABLE_NAME = "banner";

    //COLUMN
    public static final String FULL_ID = TABLE_NAME+"."+"_id"; //TABLE+"."+COLUMN
    /**
     * Table-qualified names such as banner.mongo_id keep a column unambiguous when a query joins
     * tables that have columns with the same name.
     */
    public static final String FULL_MONGO_ID = TABLE_NAME+"."+"mongo_id"; //TABLE+"."+COLUMN
    public static final String FULL_JSON = TABLE_NAME+"."+"_json"; //TABLE+"."+COLUMN

    //URI
    public static final Uri CONTENT_URI = DataProvider.BANNER_CONTENT_URI;

    //表的描述
    public static SQLiteTable BANNER_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition("mongo_id", ColumnsDefinition.Constraint.UNIQUE, ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition("_json", null, ColumnsDefinition.DataType.TEXT));


}
