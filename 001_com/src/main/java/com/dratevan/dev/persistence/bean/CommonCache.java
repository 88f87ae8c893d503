/*
 * Cache row that keeps a serialized payload string in gson, tagged with an integer type. cacheType
 * is marked Transient, so xUtils does not persist it and only type survives a database round trip.
 */
package com.dratevan.dev.persistence.bean;

import com.dratevan.dev.persistence.bean.base.BaseModel;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.lidroid.xutils.db.annotation.Transient;

public class CommonCache extends BaseModel {
    private String gson;

    /**
     * Only cacheType carries the Transient annotation.
     */
    @Transient
    private CacheType cacheType;

    /**
     * Set independently of cacheType; neither setter updates the other.
     */
    private int type;

    public String getGson() {
        return gson;
    }

    public void setGson(String gson) {
        this.gson = gson;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
