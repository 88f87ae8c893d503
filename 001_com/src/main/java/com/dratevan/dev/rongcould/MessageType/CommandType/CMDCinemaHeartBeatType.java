/*
 * Mutable holder that pairs two int values, status and SYN; the constructor sets both together,
 * and the accessors read or replace them one at a time.
 */
package com.dratevan.dev.rongcould.MessageType.CommandType;

public class CMDCinemaHeartBeatType extends BaseCMDType {
    private int status;
    private int SYN;

    public CMDCinemaHeartBeatType(int status, int SYN){
        this.status = status;
        this.SYN = SYN;
    }

    public int getStatus() {
        return status;
    }

    public int getSYN() {
        return SYN;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSYN(int SYN) {
        this.SYN = SYN;
    }
}
