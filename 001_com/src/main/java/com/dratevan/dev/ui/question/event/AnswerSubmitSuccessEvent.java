/*
 * Carries no fields, so a receiver can react only to its type.
 */
package com.dratevan.dev.ui.question.event;

public class AnswerSubmitSuccessEvent {
    public AnswerSubmitSuccessEvent() {
    }
}
