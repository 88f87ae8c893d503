/*
 * Wraps one QuestionItem so binders and the layout manager can recognise main cards by type; the
 * binder treats a null item as nothing to show.
 */
package com.dratevan.dev.ui.question.content;

import com.dratevan.dev.network.bean.QuestionItem;

/**
 * 提问答案主内容
 */
public class QuestionCardMainContent {

    private QuestionItem questionItem;

    public QuestionCardMainContent(QuestionItem questionItem) {
        this.questionItem = questionItem;
    }

    public QuestionItem getQuestionItem() {
        return questionItem;
    }
}
