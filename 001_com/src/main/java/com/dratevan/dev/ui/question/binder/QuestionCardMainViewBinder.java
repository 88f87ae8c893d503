/*
 * Binds the main question card: it shows the asker's avatar, nickname, question text, reward and
 * answer count from the wrapped QuestionItem, and wires three taps. The left button removes this
 * card from the adapter's list so the next card moves up. The right button either opens the
 * question's detail (own question) or opens the answer screen. A tap on the card itself always
 * opens the detail screen. The ownership flag read at bind time decides both the button labels and
 * what the right button does.
 */
package com.dratevan.dev.ui.question.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.question.LNCornerTextView;
import com.dratevan.dev.ui.question.LNDiamondLeftIndicator;
import com.dratevan.dev.ui.question.LNNumView;
import com.dratevan.dev.ui.question.Utils;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitAnswerActivity;
import com.dratevan.dev.ui.question.content.QuestionCardMainContent;
import com.dratevan.dev.ui.question.entity.QuestionInfo;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.CommonViewHolder;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 提问答案主卡片
 */
public class QuestionCardMainViewBinder extends ItemViewBinder<QuestionCardMainContent, CommonViewHolder> {

    /**
     * Reassigned on every onCreateViewHolder call, so it refers only to the most recently inflated
     * card.
     */
    private CommonViewHolder holder;

    @NonNull
    @Override
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        holder = new CommonViewHolder(inflater.inflate(R.layout.ln_question_main_card, parent, false));
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull CommonViewHolder holder, @NonNull QuestionCardMainContent content) {
        initView(holder.itemView, content);
    }

    private void initView(@NonNull final View rootView, final QuestionCardMainContent content) {
        final QuestionItem questionItem = content.getQuestionItem();
        RoundedImageView iv = rootView.findViewById(R.id.ln_question_main_card_profile_iv);
        TextView nicknameTV = rootView.findViewById(R.id.ln_question_main_card_nickname_tv);
        TextView contentTV = rootView.findViewById(R.id.ln_question_main_card_content_tv);
        LNCornerTextView leftTV = rootView.findViewById(R.id.ln_question_main_card_left_tv);
        LNCornerTextView rightTV = rootView.findViewById(R.id.ln_question_main_card_right_tv);
        LNDiamondLeftIndicator indicator = rootView.findViewById(R.id.ln_question_main_card_diamond_indicator);
        LNNumView numTV = rootView.findViewById(R.id.ln_question_main_card_num_tv);

        // With a null item nothing is set, so a recycled view keeps the texts and click listeners
        // from its previous binding.
        if (questionItem != null) {
            indicator.setDiamondNum(questionItem.getReward());
            long answerCount = questionItem.getAnswerCount();
            numTV.setNum(answerCount);
            // The count badge is hidden when there are no answers yet.
            numTV.setNumVisibility(answerCount > 0);
            contentTV.setText(questionItem.getContent());
            final boolean me = questionItem.isMe();
            final boolean isAnonymity = questionItem.isAnonymity();
            Utils.showFullNickname(nicknameTV, questionItem.getNickname(), questionItem.getGender(), me, isAnonymity);

            // For the viewer's own question, the left button browses other questions and the right
            // one shows answers; otherwise they skip to the next card and write an answer.
            if (me) {
                leftTV.setText("查看其他问题");
                rightTV.setText("查看回答");
            } else {
                leftTV.setText("下一个");
                rightTV.setText("写回答");
            }

            // Anonymous questions always show the fixed anonymous avatar instead of loading a
            // profile image by gender.
            if (isAnonymity) {
                iv.setImageResource(R.drawable.ln_anonymity_profile);
            } else {
                ImageLoader.loadProfile(rootView.getContext(), questionItem.getGender(),
                        questionItem.getProfile(), iv);
            }

            leftTV.setOnClickListener(v -> {
                try {
                    MultiTypeAdapter adapter = getAdapter();
                    List<?> items = adapter.getItems();
                    // The card is found by identity. If it is already gone, the index is -1 and
                    // remove throws; the catch swallows that, and tracking still runs.
                    int index = items.indexOf(content);
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Skipping is tracked only for other people's questions.
                if (!me) {
                    EventTracker.INSTANCE.track("6_aiya_question_question_later");
                }
            });

            rightTV.setOnClickListener(v -> {
                Context context = rootView.getContext();

                if (context != null) {
                    // The own-question flag is captured at bind time, so this branch follows the
                    // item as it was when bound.
                    if (me) {
                        LNQuestionDetailActivity.launch(context, questionItem.getQuestionId(), false);
                    } else {
                        LNSubmitAnswerActivity.launch(context,
                                1,
                                new QuestionInfo(questionItem));
                        EventTracker.INSTANCE.track("6_aiya_question_reply_clicked");
                    }
                }
            });

            // The whole card opens the detail screen whether or not the question is the viewer's
            // own, and the tap is tracked even when no context is available.
            rootView.setOnClickListener(v -> {
                Context context = rootView.getContext();

                if (context != null) {
                    LNQuestionDetailActivity.launch(context, questionItem.getQuestionId(), false);
                }

                EventTracker.INSTANCE.track("6_aiya_question_card_clicked");
            });
        }
    }
}
