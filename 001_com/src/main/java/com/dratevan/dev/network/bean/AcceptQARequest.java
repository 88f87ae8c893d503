/*
 * Request body carrying a question id and an answer id.
 */
package com.dratevan.dev.network.bean;

public class AcceptQARequest {
    private int question_id;
    private int answer_id;

    public AcceptQARequest(int questionId, int answerId) {
        this.question_id = questionId;
        this.answer_id = answerId;
    }
}
