package com.dratevan.dev.ui.dialog;

import java.util.List;

/**
 * What an edit dialog's confirm hands to DialogData.DialogOnPositiveInfoClick: the text of its
 * edit field and the texts of its several fields.
 */
public class DialogCallBack {
    private String msg;
    private List<String> msgList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<String> msgList) {
        this.msgList = msgList;
    }
}
