/*
 * Holds one lazily created xUtils DbUtils for the whole app. init must run before getDatabase,
 * which returns null until then.
 */
package com.dratevan.dev.persistence;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DatabaseManager {

    private static DbUtils database;

    public static void init(Context context){
        // Later init calls are ignored, so the first Context passed is the one used.
        if (database == null) {
            database = DbUtils.create(context, PersistenceConfig.dbName, PersistenceConfig.dbVersion,
                    new NoOpUpgradeListener())
                    .configAllowTransaction(false)
                    .configDebug(true);
        }
    }

    public static DbUtils getDatabase() {
        return database;
    }
}
