package com.dratevan.dev.rongcould.type;

import net.tsz.afinal.a.a.e_2;

/**
 * A row of the earlier chat's message table (user id + "_emmsg.db"), which RongHelper moves into RCT_MESSAGE:
 * msgbody is the message as JSON (from, to, ext, bodies), msgtime its time.
 */
@e_2(a = "message")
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
