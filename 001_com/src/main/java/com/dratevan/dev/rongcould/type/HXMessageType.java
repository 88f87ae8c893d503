package com.dratevan.dev.rongcould.type;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A row of the earlier chat's message table (user id + "_emmsg.db"), which RongHelper moves into RCT_MESSAGE:
 * msgbody is the message as JSON (from, to, ext, bodies), msgtime its time.
 */
@Table(name = "message")
public class HXMessageType {
    int _id;
    String msgbody;
    long msgtime;

    public String getMsgbody() {
        return msgbody;
    }

    public long getMsgtime() {
        return msgtime;
    }
}
