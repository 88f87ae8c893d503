/*
 * Model for the trailing create card; its primary flag decides whether dismissing the card removes
 * it or posts a close event.
 */
package com.dratevan.dev.ui.question.content;

/**
 * 提问答案末尾内容
 */
public class QuestionCardCreateContent {
    private boolean isPrimary;

    public QuestionCardCreateContent(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public QuestionCardCreateContent() {
    }

    public boolean isPrimary() {
        return isPrimary;
    }
}
