/*
 * Binds the placeholder card shown when there are no questions: it only inflates the empty-card
 * layout, because QuestionCardEmptyContent carries no data.
 */
package com.dratevan.dev.ui.question.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.question.content.QuestionCardEmptyContent;
import com.dratevan.dev.ui.widget.CommonViewHolder;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 提问答案空数据占位卡片
 */
public class QuestionCardEmptyViewBinder extends ItemViewBinder<QuestionCardEmptyContent, CommonViewHolder> {

    @NonNull
    @Override
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CommonViewHolder(inflater.inflate(R.layout.ln_question_empty_card, parent, false));
    }

    /**
     * Nothing is bound; QuestionCardLayoutManager gives this card its background by position.
     */
    @Override
    protected void onBindViewHolder(@NonNull CommonViewHolder holder, @NonNull QuestionCardEmptyContent content) {
    }
}
