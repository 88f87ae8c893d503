package com.dratevan.dev.rongcould.MessageType.CommandType;

/**
 * Payload of "CinemaOpSyncRequest": the partner asks for this side's progress.
 */
public class CMDCinemaOpSyncRequestType extends BaseCMDType {
    private int video_id;
    private int record_id;

    public CMDCinemaOpSyncRequestType(int video_id, int record_id) {
        this.video_id = video_id;
        this.record_id = record_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public int getRecord_id() {
        return record_id;
    }
}
