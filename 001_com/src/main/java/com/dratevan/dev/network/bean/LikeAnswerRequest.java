/*
 * Carries an answer id and an is_praise int, both set only by the constructor.
 */
package com.dratevan.dev.network.bean;

public class LikeAnswerRequest {
    private int answer_id;
    private int is_praise;

    public LikeAnswerRequest(int answer_id, int is_praise) {
        this.answer_id = answer_id;
        this.is_praise = is_praise;
    }
}
