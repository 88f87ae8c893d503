package com.dratevan.dev.persistence;

public class PersistenceConfig {
    /**
     * Passed to DbUtils.create in DatabaseManager.init. This is separate from DatabaseHelper's
     * dratevan.db at version 10.
     */
    public static final String dbName = "lianaiji";
    public static final int dbVersion = 1;
}
