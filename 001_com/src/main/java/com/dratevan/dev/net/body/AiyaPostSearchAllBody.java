package com.dratevan.dev.net.body;

/**
 * A search of all posts older than id_lt.
 */
public class AiyaPostSearchAllBody extends BaseBody {
    private String key;
    private String id_lt;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId_lt() {
        return id_lt;
    }

    public void setId_lt(String id_lt) {
        this.id_lt = id_lt;
    }
}
