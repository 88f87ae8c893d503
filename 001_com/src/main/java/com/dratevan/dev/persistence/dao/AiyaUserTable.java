/*
 * Describes the user table: its name, table-qualified column names, the content URI taken from
 * DataProvider, and an SQLiteTable listing two columns, a unique integer MONGO_ID and a text JSON
 * column, both named by constants from the BaseColumns superclass.
 */
package com.dratevan.dev.persistence.dao;

import android.net.Uri;

import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.utils.BaseColumns;
import com.dratevan.dev.persistence.utils.ColumnsDefinition;
import com.dratevan.dev.persistence.utils.SQLiteTable;

public class AiyaUserTable extends BaseColumns {

    /**
     * Table-qualified so the column stays unambiguous when another table in the same query has it
     * too.
     */
    public static final String FULL_MONGO_ID = "user.mongo_id";
    public static final String FULL_JSON = "user._json";
    public static final String FULL_ID = "user._id";

    public static final String TABLE_NAME = "user";
    public static final Uri CONTENT_URI = DataProvider.USER_CONTENT_URI;

    public static SQLiteTable USER_TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(new ColumnsDefinition(MONGO_ID, ColumnsDefinition.Constraint.UNIQUE,
                    ColumnsDefinition.DataType.INTEGER))
            .addColumn(new ColumnsDefinition(JSON, null, ColumnsDefinition.DataType.TEXT));

}
