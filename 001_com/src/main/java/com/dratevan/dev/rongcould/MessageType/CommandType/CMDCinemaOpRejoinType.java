/*
 * Mutable holder for the int pair video_id and record_id, with plain getters and setters.
 */
package com.dratevan.dev.rongcould.MessageType.CommandType;

public class CMDCinemaOpRejoinType extends BaseCMDType {
    private int record_id;
    private int video_id;

    /**
     * The parameter order is video_id then record_id, the reverse of the field order, so swapping
     * the arguments silently swaps the ids.
     */
    public CMDCinemaOpRejoinType(int video_id, int record_id){
        this.record_id = record_id;
        this.video_id = video_id;
    }

    public int getRecord_id() {
        return record_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }
}
