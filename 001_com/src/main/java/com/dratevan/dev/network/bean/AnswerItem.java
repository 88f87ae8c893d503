/*
 * Extends QAItem with an answer id, the question's text, a praise count and two status fields.
 */
package com.dratevan.dev.network.bean;

public class AnswerItem extends QAItem {

    private int answer_id;
    private String question_content;
    private long praise_count;
    private int status;
    private int praise_status;

    public String getQuestionContent() {
        return question_content;
    }

    public long getPraiseCount() {
        return praise_count;
    }

    /**
     * Only a status of 1 counts as finished; 0 or any other value returns false.
     */
    public boolean isFinish() {
        return status == 1;
    }

    public int getAnswerId() {
        return answer_id;
    }

    /**
     * Returned as the raw int, with no conversion to a boolean.
     */
    public int getPraiseStatus() {
        return praise_status;
    }
}
