package com.dratevan.dev.rongcould.MessageType.CommandType;

/**
 * Payload of "CinemaHeartBeatACK": answers a heartbeat with ACK = its SYN + 1.
 */
public class CMDCinemaHeartBeatACKType extends BaseCMDType {
    private int video_id;
    private int status;
    private int record_id;
    private int ACK;

    /** In the order CinemaHeartBeatManager gives them: the film's record, the film, the sender's status, the ACK. */
    public CMDCinemaHeartBeatACKType(int record_id, int video_id, int status, int ACK) {
        this.video_id = video_id;
        this.status = status;
        this.record_id = record_id;
        this.ACK = ACK;
    }

    public int getVideo_id() {
        return video_id;
    }

    public int getStatus() {
        return status;
    }

    public int getRecord_id() {
        return record_id;
    }

    public int getACK() {
        return ACK;
    }
}
