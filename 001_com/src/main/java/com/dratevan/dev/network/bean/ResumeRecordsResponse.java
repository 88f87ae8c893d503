/*
 * Holds a lover id and an expiry time, both starting at -1.
 */
package com.dratevan.dev.network.bean;

public class ResumeRecordsResponse {
    private int lover_id = -1;
    private long expire_time = -1l;

    public int getLoverId() {
        return lover_id;
    }

    public long getExpireTime() {
        return expire_time;
    }
    /**
     * False unless both values are 0 or more; for example, id 5 with expiry -1 fails.
     */
    public boolean isValid(){
        return lover_id > -1 && expire_time > -1;
    }
}
