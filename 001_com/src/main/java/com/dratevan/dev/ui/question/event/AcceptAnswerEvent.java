package com.dratevan.dev.ui.question.event;

/**
 * The asker chose this answer as the accepted one; the question detail screen confirms and sends it.
 */
public class AcceptAnswerEvent {
    private int questionId;
    private int answerId;

    public AcceptAnswerEvent(int questionId, int answerId) {
        this.questionId = questionId;
        this.answerId = answerId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getAnswerId() {
        return answerId;
    }
}
