package com.dratevan.dev.persistence.cache;

import com.google.gson.Gson;
import com.h.a.c.c.f_2;
import com.h.a.c.c.i_2;
import com.h.a.d.b_2;
import com.dratevan.dev.persistence.DatabaseManager;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;

public class CommonCacheStore {

    /**
     * Returns null when the lookup throws b_2. The error is only printed, never rethrown.
     */
    public static CommonCache getCache(CacheType type) {
        CommonCache cache = null;
        try {
            cache = DatabaseManager.getDatabase().a(f_2.a(CommonCache.class)
                    .a(i_2.a("type", "=", type.getType())));
        } catch (b_2 e) {
            e.printStackTrace();
        }
        return cache;
    }


    public static <T> void saveCache(T modelData, CacheType type) {
        try {
            DatabaseManager.getDatabase().a(CommonCache.class, i_2.a("type", "=", type.getType()));

            CommonCache cache = new CommonCache();
            cache.setType(type.getType());
            Gson gson = new Gson();
            // Serializes with the runtime class, so subclass fields are kept. A null modelData
            // throws NullPointerException here, and that is not caught.
            cache.setGson(gson.toJson(modelData, modelData.getClass()));
            DatabaseManager.getDatabase().c(cache);
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }


}
