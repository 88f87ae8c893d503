/*
 * Holds a list of QuestionItem entries under high_quality_answers, which getGoodAnswers returns
 * unchanged.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

public class GoodAnswerList {

    /**
     * id : 11
     * lover_id : 11111
     * content : thisiscontent
     * praises_count : 11
     * answer_total_count : 5
     */
    private List<QuestionItem> high_quality_answers;

    public List<QuestionItem> getGoodAnswers() {
        return high_quality_answers;
    }
}
