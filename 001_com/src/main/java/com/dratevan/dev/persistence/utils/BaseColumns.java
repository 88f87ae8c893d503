/*
 * Adds column names for a stored JSON payload and a mongo_id to Android's BaseColumns.
 */
package com.dratevan.dev.persistence.utils;

public abstract class BaseColumns implements
        android.provider.BaseColumns {
    /**
     * JSON
     */
    public static final String JSON = "_json";
    public static final String MONGO_ID = "mongo_id";
}
