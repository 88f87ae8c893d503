/*
 * Holds a single message count, msg_count, which reads 0 until setMsg_count is called.
 */
package com.dratevan.dev.persistence.type;

public class AiyaMessageCountType {
    private int msg_count;

    public int getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }
}
