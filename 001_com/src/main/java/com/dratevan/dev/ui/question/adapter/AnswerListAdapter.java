/*
 * Binds each answer entry of a question's answer list to a row that shows the question header, the
 * answer text, and either an accept button or a like counter. Which of those two appears depends
 * on the isMe flag given at construction and on the entry's own accepted flag. Row actions leave
 * the adapter in three ways. A long press opens a report dialog and calls the report API. A like
 * tap calls the like API and then updates the counter locally. An accept tap posts an
 * AcceptAnswerEvent on the default EventBus for its subscribers to handle.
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
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.AnswerItem;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.ui.question.LNCornerTextView;
import com.dratevan.dev.ui.question.LNNumView;
import com.dratevan.dev.ui.question.LNQuestionContainer;
import com.dratevan.dev.ui.question.activity.LNAnswerListFragment;
import com.dratevan.dev.ui.question.event.AcceptAnswerEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerListAdapter extends RecyclerView.Adapter<AnswerListAdapter.AnswerListHolder> {
    /**
     * Set once at construction; when true, rows whose answer is not yet accepted offer accept
     * instead of like.
     */
    private boolean                               isMe;
    private Context                               context;
    /**
     * The list is kept by reference, so the owner's later changes show once it notifies the
     * adapter.
     */
    private List<LNAnswerListFragment.AnswerAdapterItem> answers;

    public AnswerListAdapter(Context context, List<LNAnswerListFragment.AnswerAdapterItem> answers, boolean isMe) {
        this.context = context;
        this.answers = answers;
        this.isMe = isMe;
    }

    @NonNull
    @Override
    public AnswerListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AnswerListHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ln_answers_list_item, viewGroup, false));
    }

    /**
     * Runs on every bind of a recycled holder, so each listener is reassigned here to capture this
     * position's answer. Visibility is set in both branches so a row never keeps the previous
     * row's accept or like state.
     */
    @Override
    public void onBindViewHolder(@NonNull AnswerListHolder holder, int i) {
        LNAnswerListFragment.AnswerAdapterItem item     = answers.get(i);
        AnswerItem                             answer   = item.getAnswerItem();
        boolean                                accepted = item.isQuestionAccept();
        holder.questionContainer.setNoQuestionData(answer);
        holder.answerContentTV.setText(answer.getContent());
        // Accept is offered only when isMe is true and the answer is not accepted; e.g. isMe true
        // with accepted true falls to the else branch and shows the like counter.
        if (isMe && !accepted) {
            holder.mAcceptTV.setVisibility(View.VISIBLE);
            holder.mLikeView.setVisibility(View.GONE);
        } else {
            holder.mAcceptTV.setVisibility(View.GONE);
            holder.mLikeView.setVisibility(View.VISIBLE);
        }
        holder.mLikeView.setNum(answer.getPraiseCount());
        holder.mLikeView.setChanged(answer.getPraiseStatus() == 1);
        // Returning true consumes the long press, so no ordinary click follows it.
        holder.itemView.setOnLongClickListener(v -> {
            if (context != null) {
                ContextExtensionsKt.showReportNoTitleDialog(context, str -> {
                    int status = 0;
                    // Each of the four report labels maps to a status code from 1 to 4; any other
                    // string leaves status at 0.
                    switch (str) {
                        case "人身攻击":
                            status = 3;
                            break;
                        case "情色话题":
                            status = 2;
                            break;
                        case "广告信息":
                            status = 1;
                            break;
                        case "无关内容":
                            status = 4;
                            break;
                        default:
                    }
                    // A status of 0 means no label matched, so no request is sent; the toasts
                    // report only success or failure of the request.
                    if (status != 0) {
                        QuestionApi.accuseAnswer(status, answer.getAnswerId()).subscribe(
                                content -> {
                                    ToastHelper.showToast("举报成功");
                                },
                                e -> {
                                    ToastHelper.showToast("举报失败");
                                });
                    }
                    return null;
                });
            }
            return true;
        });
        holder.mAcceptTV.setOnClickListener(v -> EventBus.getDefault().post(new AcceptAnswerEvent(answer.getQuestionId(), answer.getAnswerId())));
        holder.mLikeView.setOnClickListener(v -> {
            // The request direction comes from the view's current liked state: a liked view sends
            // 0 and an unliked one sends 1. The view itself changes only after the server
            // succeeds.
            QuestionApi.likeOrUnlikeAnswer(answer.getAnswerId(), holder.mLikeView.isChanged() ? 0 : 1).subscribe
                    (content -> {
                        // State is read again when the success arrives, not captured at tap time.
                        // For example, liked with 5 becomes unliked with 4, and unliked with 0
                        // becomes liked with 1; the count never drops below 0.
                        boolean changed = holder.mLikeView.isChanged();
                        long  num = holder.mLikeView.getNum();
                        if (changed) {
                            holder.mLikeView.setChanged(false);
                            if (num > 0) {
                                holder.mLikeView.setNum(num - 1);
                            } else {
                                holder.mLikeView.setNum(0);
                            }
                        } else {
                            holder.mLikeView.setChanged(true);
                            if (num >= 0) {
                                holder.mLikeView.setNum(num + 1);
                            } else {
                                holder.mLikeView.setNum(1);
                            }
                        }
                    }, e -> {
                        // Only the two codes below give feedback; any other code, or a failure
                        // that is not an LNResponseError, shows nothing.
                        if (e instanceof LNResponseError) {
                            LNResponseError error = (LNResponseError) e;
                            if (error.getCode() == -1024) {
                                // 已经点赞过了
                                ToastHelper.showToast("已经点赞过了");
                            } else if (error.getCode() == -1025) {
                                // 已经取消过点赞了
                                ToastHelper.showToast("已经取消过点赞了");
                            }
                        }
                    });
        });
    }

    /**
     * A null list counts as zero rows, so binding never reads it while it is null.
     */
    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    /**
     * Caches the four row views, looked up once when the row is inflated, so binds avoid repeated
     * lookups.
     */
    public static class AnswerListHolder extends RecyclerView.ViewHolder {
        LNQuestionContainer questionContainer;
        TextView             answerContentTV;
        LNCornerTextView mAcceptTV;
        LNNumView        mLikeView;

        public AnswerListHolder(@NonNull View itemView) {
            super(itemView);
            questionContainer = itemView.findViewById(R.id.ln_answers_list_item_container);
            answerContentTV = itemView.findViewById(R.id.ln_answers_list_answer_tv);
            mAcceptTV = itemView.findViewById(R.id.ln_answers_list_accept_tv);
            mLikeView = itemView.findViewById(R.id.ln_answers_list_num_lv);
        }
    }
}
