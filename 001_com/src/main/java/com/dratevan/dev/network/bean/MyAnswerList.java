package com.dratevan.dev.network.bean;

import java.util.List;

public class MyAnswerList {

    /**
     * owner_answers : [
     *     id : 1
     *     question_id : 2
     *     content : i am so cold
     *     favorite_id : 5
     * ]
     */

    private List<AnswerItem> owner_answers;

    /**
     * Null when owner_answers is not set; there is no empty-list fallback.
     */
    public List<AnswerItem> getOwnerAnswerList() {
        return owner_answers;
    }
}
