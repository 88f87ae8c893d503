/*
 * Carries a question's content and reward, the seal and kiwi user ids, gender, anonymity flag and
 * price, all fixed by the constructor.
 */
package com.dratevan.dev.network.bean;

public class SubmitQuestionRequest {

    private int seal_user_id;
    private int kiwi_user_id;
    private int gender;
    private String content;
    private int reward;
    private int is_anonymity;
    private int price;

    /**
     * Arguments map one-to-one and in order onto same-named fields. Swapping two of the six int
     * arguments still compiles, so call sites must keep the order.
     */
    public SubmitQuestionRequest(int seal_user_id, int kiwi_user_id, int gender, String content, int reward, int is_anonymity, int price) {
        this.seal_user_id = seal_user_id;
        this.kiwi_user_id = kiwi_user_id;
        this.gender = gender;
        this.content = content;
        this.reward = reward;
        this.is_anonymity = is_anonymity;
        this.price = price;
    }

}
