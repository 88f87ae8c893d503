/*
 * Stores one JSON copy of an object per cache type in the local database: refreshCache replaces
 * the row for a type and getCache reads it back for the caller to parse.
 */
package com.dratevan.dev.persistence.utils;

import com.google.gson.Gson;
import com.dratevan.dev.persistence.DatabaseManager;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class CacheUtil {
    /**
     * Returns the first row whose type column equals type.getType(), or null when there is none or
     * the query throws DbException.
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

    public static <T> void refreshCache(T obj, CacheType type) {
        try {
            // The rows of this type are deleted before the save, so at most one remains per type;
            // a null obj throws at getClass, which the DbException catch does not handle.
            DatabaseManager.getDatabase().delete(CommonCache.class, WhereBuilder.b("type", "=", type.getType()));
            CommonCache cache = new CommonCache();
            cache.setType(type.getType());
            String gson = new Gson().toJson(obj, obj.getClass());
            cache.setGson(gson);
            DatabaseManager.getDatabase().save(cache);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
