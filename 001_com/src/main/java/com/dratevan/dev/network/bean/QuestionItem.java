/*
 * Extends the question/answer entry with an answer count, an acceptance flag and the accepted
 * answer.
 */
package com.dratevan.dev.network.bean;

public class QuestionItem extends QAItem {

    private long answer_count;
    private int is_accept;
    private AnswerItem accept_answer;
    private int accept_answer_id;
    private int answer_seal_id;

    public long getAnswerCount() {
        return answer_count;
    }

    /**
     * True only when is_accept is exactly 1. getAcceptAnswer may return null when no answer was
     * filled.
     */
    public boolean isAccept() {
        return is_accept == 1;
    }

    public AnswerItem getAcceptAnswer() {
        return accept_answer;
    }
}
