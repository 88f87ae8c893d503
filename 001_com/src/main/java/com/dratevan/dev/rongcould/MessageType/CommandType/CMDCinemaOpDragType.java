package com.dratevan.dev.rongcould.MessageType.CommandType;

/**
 * Payload of "CinemaOpDrag": the partner dragged the film to time_to.
 */
public class CMDCinemaOpDragType extends BaseCMDType {
    private int time_to;
    private int record_id;

    public CMDCinemaOpDragType(int time_to, int record_id) {
        this.time_to = time_to;
        this.record_id = record_id;
    }

    public int getTime_to() {
        return time_to;
    }

    public int getRecord_id() {
        return record_id;
    }
}
