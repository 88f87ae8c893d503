/*
 * Mutable holder for two int ids, an int time_to and a long send_at, all set in one constructor
 * and then read or replaced individually.
 */
package com.dratevan.dev.rongcould.MessageType.CommandType;

public class CMDCinemaOpSyncACKType extends BaseCMDType {
    private int video_id;
    private int record_id;
    private int time_to;
    /**
     * Declared long, unlike the three int fields, so values past 2,147,483,647 fit without
     * overflow.
     */
    private long send_at;

    public CMDCinemaOpSyncACKType(int video_id, int record_id, int time_to, long send_at) {
        this.video_id = video_id;
        this.record_id = record_id;
        this.time_to = time_to;
        this.send_at = send_at;
    }

    public int getRecord_id() {
        return record_id;
    }

    public int getTime_to() {
        return time_to;
    }

    public long getSend_at() {
        return send_at;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setTime_to(int time_to) {
        this.time_to = time_to;
    }

    public void setSend_at(long send_at) {
        this.send_at = send_at;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }
}
