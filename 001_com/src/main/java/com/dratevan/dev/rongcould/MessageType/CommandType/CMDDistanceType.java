package com.dratevan.dev.rongcould.MessageType.CommandType;

/**
 * Answer to an invitation message, found by its hash value: the new status of that message.
 */
public class CMDDistanceType extends BaseCMDType {
    private String hashValue;
    private int status;

    public CMDDistanceType(String hashValue, int status) {
        this.hashValue = hashValue;
        this.status = status;
    }

    public String getHashValue() {
        return hashValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
