package com.dratevan.dev.net.body;

/**
 * A search of one block's posts older than id_lt.
 */
public class AiyaPostSearchBody extends BaseBody {
    private String key;
    private String id_lt;
    private int owner_block_id;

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

    public int getOwner_block_id() {
        return owner_block_id;
    }

    public void setOwner_block_id(int owner_block_id) {
        this.owner_block_id = owner_block_id;
    }
}
