/*
 * Lists a given set of AnswerItem answers as rows. Each row shows the answer's creation time, the
 * question text with its reward, the answer text and a like counter. A tap on a row opens the
 * question detail screen for that answer's question id.
 */
package com.dratevan.dev.ui.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.network.bean.AnswerItem;
import com.dratevan.dev.ui.question.LNNumView;
import com.dratevan.dev.ui.question.LNQuestionView;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;
import com.dratevan.dev.util.DateProcess;

import java.util.List;

public class MyAnswersAdapter extends RecyclerView.Adapter<MyAnswersAdapter.MyAnswersHolder> {

    /**
     * Kept by reference; a null list shows as empty through getItemCount.
     */
    private List<AnswerItem> answers;

    public MyAnswersAdapter(List<AnswerItem> answers) {
        this.answers = answers;
    }

    @NonNull
    @Override
    public MyAnswersHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyAnswersHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ln_question_me_answered_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyAnswersHolder holder, int i) {
        AnswerItem item = answers.get(i);
        // Null entries are not bound.
        if (item != null) {
            holder.timeTV.setText(DateProcess.getAiyaDateFromMilliseconds(item.getCreateTime()));
            holder.questionView.setQuestionContent(item.getReward(), item.getQuestionContent());
            holder.answerTV.setText(item.getContent());
            long praiseCount = item.getPraiseCount();
            holder.praiseView.setNum(praiseCount);
            // A praise status of 1 marks the counter as liked; any other value shows it unliked.
            // No click handler is set on the counter here, so it only displays.
            holder.praiseView.setChanged(item.getPraiseStatus() == 1);
            holder.itemView.setOnClickListener(v -> {
                // The context is taken from the row view at click time instead of being stored in
                // the adapter.
                Context context = holder.itemView.getContext();
                if (context != null) {
                    LNQuestionDetailActivity.launch(context, item.getQuestionId(), false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    public static class MyAnswersHolder extends RecyclerView.ViewHolder {
        TextView     timeTV;
        LNQuestionView questionView;
        TextView answerTV;
        LNNumView  praiseView;

        public MyAnswersHolder(@NonNull View itemView) {
            super(itemView);
            timeTV = itemView.findViewById(R.id.ln_question_me_answered_time_tv);
            questionView = itemView.findViewById(R.id.ln_question_me_question_lv);
            answerTV = itemView.findViewById(R.id.ln_question_me_answer_tv);
            praiseView = itemView.findViewById(R.id.ln_question_me_num_lv);
        }
    }
}
