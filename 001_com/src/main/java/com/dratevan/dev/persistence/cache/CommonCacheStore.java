/*
 * Keeps one JSON snapshot per cache type in the local database and reads it back. saveCache
 * deletes every row with the type's key before inserting a new one, so the table holds a single
 * row for that type afterwards. getCache returns that row, and callers decode its JSON themselves.
 */
package com.dratevan.dev.persistence.cache;

import com.google.gson.Gson;
import com.dratevan.dev.persistence.DatabaseManager;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class CommonCacheStore {

    /**
     * Returns null when the lookup throws DbException. The error is only printed, never rethrown.
     */
    public static CommonCache getCache(CacheType type) {
        CommonCache cache = null;
        try {
            cache = DatabaseManager.getDatabase().findFirst(Selector.from(CommonCache.class)
                    .where(WhereBuilder.b("type", "=", type.getType())));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cache;
    }


    public static <T> void saveCache(T modelData, CacheType type) {
        try {
            DatabaseManager.getDatabase().delete(CommonCache.class, WhereBuilder.b("type", "=", type.getType()));

            CommonCache cache = new CommonCache();
            cache.setType(type.getType());
            Gson gson = new Gson();
            // Serializes using the runtime class of modelData, so subclass fields are included;
            // modelData must not be null.
            cache.setGson(gson.toJson(modelData, modelData.getClass()));
            DatabaseManager.getDatabase().save(cache);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


}
