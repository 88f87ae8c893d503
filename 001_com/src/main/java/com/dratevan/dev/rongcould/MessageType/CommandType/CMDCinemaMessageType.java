/*
 * Mutable holder for an int status and a String hashValue. Both are given to the constructor and
 * stored as passed, null included, then exposed through plain getters and setters.
 */
package com.dratevan.dev.rongcould.MessageType.CommandType;

public class CMDCinemaMessageType extends BaseCMDType {
    private int status;
    private String hashValue;

    public CMDCinemaMessageType(int status, String hashValue){
        this.status = status;
        this.hashValue = hashValue;
    }

    public int getStatus() {
        return status;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }
}
