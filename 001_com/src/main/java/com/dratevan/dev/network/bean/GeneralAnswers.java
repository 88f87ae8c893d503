/*
 * Groups one question's info with its list of answers. getAnswers returns the stored list itself,
 * so edits made through it change this object.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

public class GeneralAnswers {

    /**
     * question_info : {"id":12,"lover_id":123,"content":"open...","answer_total_count":2}
     * answers : [{"id":12,"question_id":1234,"content":"open....","favorite_id":1,"is_cancel_praised":1,"praises_count":11}]
     */

    private QuestionItem question_info;
    private List<AnswerItem> answers;

    public List<AnswerItem> getAnswers() {
        return answers;
    }

    public QuestionItem getQuestionItem() {
        return question_info;
    }
}
