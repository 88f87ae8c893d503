package com.dratevan.dev.util.database;

/**
 * SQL helpers shared by the table classes.
 */
public class DateBaseUtilMethod {

    /** The CREATE INDEX statement for one column of a table. */
    public static String makIndex(String tableName, String indexName, String columnName) {
        return "CREATE INDEX " + indexName + " ON " + tableName + " (" + columnName + ")";
    }
}
