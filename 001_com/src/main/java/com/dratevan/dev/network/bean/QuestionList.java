/*
 * Wraps a list of question items and returns it as stored, possibly null.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

public class QuestionList {
    private List<QuestionItem> questions;

    public List<QuestionItem> getQuestions() {
        return questions;
    }
}
