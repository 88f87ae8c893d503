/*
 * Request body for a report, naming the reported item by a type code and an object id, plus a
 * reason.
 */
package com.dratevan.dev.net.body;

public class AiyaAccusationBody extends BaseBody {
    int accused_type;
    String reason;
    int accused_obj_id;

    /**
     * Named values for accused_type; setAccused_type accepts any int and does not compare it
     * against these.
     */
    public static final int TreeType = 1;
    public static final int CommentType = 2;
    public static final int SubCommentType = 3;

    public int getAccused_type() {
        return accused_type;
    }

    public void setAccused_type(int accused_type) {
        this.accused_type = accused_type;
    }

    public int getAccused_obj_id() {
        return accused_obj_id;
    }

    public void setAccused_obj_id(int accused_obj_id) {
        this.accused_obj_id = accused_obj_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
