/*
 * Lists a given set of QuestionItem questions as rows. Each row shows the question text with its
 * reward, a solved or pending label and an answer counter. Tapping a row opens the question detail
 * screen for that question id, the same way the answers list does.
 */
package com.dratevan.dev.ui.question.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.ui.question.LNNumView;
import com.dratevan.dev.ui.question.LNQuestionView;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;

import java.util.List;

public class MyQuestionsAdapter extends RecyclerView.Adapter<MyQuestionsAdapter.MyQuestionsHolder> {

    /**
     * Kept by reference; a null list counts as zero rows.
     */
    private List<QuestionItem> questions;

    public MyQuestionsAdapter(List<QuestionItem> questions) {
        this.questions = questions;
    }

    @NonNull
    @Override
    public MyQuestionsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyQuestionsHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ln_my_questions_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyQuestionsHolder holder, int i) {
        QuestionItem item = questions.get(i);
        if (item != null) {
            holder.questionView.setQuestionContent(item.getReward(), item.getContent());
            // An accepted question gets the solved label in light grey; any other question gets
            // the pending label in a highlight colour. Both branches set text and colour, so a
            // recycled row never keeps a mismatched pair.
            if (item.isAccept()) {
                holder.solvedTV.setText("·已解决");
                holder.solvedTV.setTextColor(Color.parseColor("#FFD5D5D5"));
            } else {
                holder.solvedTV.setText("·待解决");
                holder.solvedTV.setTextColor(Color.parseColor("#FFFD536E"));
            }
            holder.answerCountLV.setNum(item.getAnswerCount());
            // The number is hidden when there are no answers; e.g. a count of 0 shows the counter
            // without its number, while a count of 3 shows it.
            holder.answerCountLV.setNumVisibility(item.getAnswerCount() > 0);
            // The listener captures this position's item and is replaced on every bind, so a
            // recycled row opens the right question.
            holder.itemView.setOnClickListener(v -> {
                Context context = holder.itemView.getContext();
                if (context != null) {
                    LNQuestionDetailActivity.launch(context, item.getQuestionId(), false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    /**
     * Holds the three row views, looked up once when the row is inflated.
     */
    public static class MyQuestionsHolder extends RecyclerView.ViewHolder {
        LNQuestionView questionView;
        TextView solvedTV;
        LNNumView  answerCountLV;

        public MyQuestionsHolder(@NonNull View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.ln_my_question_item_question_lv);
            solvedTV = itemView.findViewById(R.id.ln_my_question_item_solved_tv);
            answerCountLV = itemView.findViewById(R.id.ln_my_question_item_num_lv);
        }
    }
}
