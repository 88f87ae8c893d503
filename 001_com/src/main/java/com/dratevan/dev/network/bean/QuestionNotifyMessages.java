package com.dratevan.dev.network.bean;

import java.util.List;

/**
 * This is to wrap the response json.
 */

public class QuestionNotifyMessages {
    private List<QuestionNotifyMessage> msg_list;

    /**
     * Null when msg_list is missing from the response JSON.
     */
    public List<QuestionNotifyMessage> getMsgs(){
        return msg_list;
    }
}
