/*
 * Carries an answer's content, reward, anonymity flag, question id and question seal user id. The
 * constructor fixes all five, and no getters follow.
 */
package com.dratevan.dev.network.bean;

public class SubmitAnswerRequest {

    private String content;
    private int reward;
    private int is_anonymity;
    private int question_id;
    private int question_seal_user_id;

    public SubmitAnswerRequest(String content, int reward, int is_anonymity, int question_id, int question_seal_user_id) {
        this.content = content;
        this.reward = reward;
        this.is_anonymity = is_anonymity;
        this.question_id = question_id;
        this.question_seal_user_id = question_seal_user_id;
    }

}
