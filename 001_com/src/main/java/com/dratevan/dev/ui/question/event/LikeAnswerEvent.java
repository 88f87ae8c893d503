/*
 * Pairs an answer id with an is_praise integer; both are fixed by the constructor and exposed only
 * through getters.
 */
package com.dratevan.dev.ui.question.event;

public class LikeAnswerEvent {
    private int answerId;
    private int is_praise;

    public LikeAnswerEvent(int answerId, int is_praise) {
        this.answerId = answerId;
        this.is_praise = is_praise;
    }

    public int getAnswerId() {
        return answerId;
    }

    public int getIs_praise() {
        return is_praise;
    }
}
