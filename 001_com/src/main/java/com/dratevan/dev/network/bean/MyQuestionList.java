/*
 * Holds the owner's question list, which getOwnerQuestions returns as stored.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

public class MyQuestionList {

    private List<QuestionItem> owner_questions;

    public List<QuestionItem> getOwnerQuestions() {
        return owner_questions;
    }
}
