/*
 * Mutable holder for two int identifiers, video_id and record_id, plus a String reason, filled by
 * one constructor and changed field by field through setters.
 */
package com.dratevan.dev.rongcould.MessageType.CommandType;

public class CMDCinemaOpHangType extends BaseCMDType {
    private int video_id;
    private int record_id;
    private String reason;

    /**
     * Arguments are taken in the order video_id, record_id, reason, and reason is stored
     * unchecked, so it may be null.
     */
    public CMDCinemaOpHangType(int video_id, int record_id, String reason){
        this.video_id = video_id;
        this.record_id = record_id;
        this.reason = reason;
    }

    public int getRecord_id() {
        return record_id;
    }

    public String getReason() {
        return reason;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }
}
