/*
 * Holds no fields; only the event's type carries meaning for a receiver.
 */
package com.dratevan.dev.ui.question.event;

public class QuestionSubmitSuccessEvent {
    public QuestionSubmitSuccessEvent() {
    }
}
