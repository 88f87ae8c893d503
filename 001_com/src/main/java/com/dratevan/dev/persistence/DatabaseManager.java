package com.dratevan.dev.persistence;

import android.content.Context;

import com.h.a.b_2;

public class DatabaseManager {

    private static b_2 database;

    /**
     * Only the first call builds the instance. Later calls keep it, whatever context they pass.
     */
    public static void init(Context context){
        if (database == null) {
            database = b_2.a(context, PersistenceConfig.dbName, PersistenceConfig.dbVersion,
                    new NoOpUpgradeListener())
                    .a(false)
                    .b(true);
        }
    }

    /**
     * Null until init has run.
     */
    public static b_2 getDatabase() {
        return database;
    }
}
