package com.dratevan.dev.persistence.utils;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * The description of one table of the old SQLite store: an {@code _id} primary key and the added
 * columns; creates and drops the table.
 */
public class SQLiteTable {
    private final String tableName;
    private final ArrayList<ColumnsDefinition> columns = new ArrayList<>();

    public SQLiteTable(String tableName) {
        this.tableName = tableName;
    }

    public SQLiteTable addColumn(ColumnsDefinition column) {
        columns.add(column);
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnsDefinition column : columns) {
            sql.append(", ").append(column.getColumnName()).append(' ').append(column.getDataType());
            if (column.getConstraint() != null) {
                sql.append(' ').append(column.getConstraint());
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    public void delete(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }
}
