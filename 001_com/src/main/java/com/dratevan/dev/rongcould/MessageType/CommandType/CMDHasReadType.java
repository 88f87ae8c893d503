/*
 * Mutable holder for a String hashValue and a long read_time, with package-private fields that
 * same-package code can reach directly.
 */
package com.dratevan.dev.rongcould.MessageType.CommandType;

public class CMDHasReadType extends BaseCMDType{
    long read_time;
    String hashValue;
    /**
     * Parameters run hashValue then read_time.
     */
    public CMDHasReadType(String hashValue, long read_time){
        this.read_time = read_time;
        this.hashValue = hashValue;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }
}
