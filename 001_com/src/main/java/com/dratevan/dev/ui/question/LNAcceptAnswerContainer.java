/*
 * Shows one accepted answer with its reward count, answer text, question block and like count, and
 * lets the user toggle a like on it. setData fills the child views and stores the answer id. The
 * click listener set up in init reads that id and the like view's changed flag, calls QuestionApi,
 * and flips the flag and adjusts the count only after the request succeeds. setData must run
 * before a click, because until then the request carries answer id 0.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.AnswerItem;
import com.dratevan.dev.network.bean.LNResponseError;

/**
 * Description: 显示一条答案的容器，包括了话题、答案，可点赞数量均在里面。
 * 点赞数量可点赞，点赞后数目也要相应改变。
 * 钻石 /答案
 * 话题
 */

public class LNAcceptAnswerContainer extends ConstraintLayout {

    private TextView mDiamondNumTV;
    private TextView mAnswerTV;
    private LNQuestionContainer mQuestionContainer;
    private LNNumView mPraiseNumView;

    /**
     * Answer id sent with every like or unlike request; it stays 0 until setData is called.
     */
    private int mAnswerId;

    public LNAcceptAnswerContainer(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        View v = LayoutInflater.from(context).inflate(R.layout.ln_accept_answer_container_layout, this, true);
        mDiamondNumTV = v.findViewById(R.id.ln_accept_answer_container_head_num);
        mAnswerTV = v.findViewById(R.id.ln_accept_answer_container_answer_tv);
        mQuestionContainer = v.findViewById(R.id.ln_accept_answer_container_question);
        mPraiseNumView = v.findViewById(R.id.ln_accept_answer_container_num_lv);

        // The like view's changed flag means the current user has already liked this answer, so
        // sending 1 asks to like and 0 asks to unlike.
        mPraiseNumView.setOnClickListener(v1 -> {
            QuestionApi.likeOrUnlikeAnswer(
                    mAnswerId,
                    !mPraiseNumView.isChanged() ? 1 : 0
            ).subscribe(data -> {
                // Reads the flag again when the request succeeds and toggles it. For example,
                // liked with 5 likes becomes not liked with 4, and not liked with 5 becomes liked
                // with 6.
                boolean isChanged = mPraiseNumView.isChanged();
                long currentNum = mPraiseNumView.getNum();
                if(isChanged){
                    mPraiseNumView.setChanged(false);
                    // Clamps the count so an unlike never drives it below 0.
                    if(currentNum > 0){
                        mPraiseNumView.setNum(currentNum - 1);
                    }else{
                        mPraiseNumView.setNum(0);
                    }
                }else{
                    mPraiseNumView.setChanged(true);
                    if(currentNum >= 0){
                        mPraiseNumView.setNum(currentNum + 1);
                    }else{
                        mPraiseNumView.setNum(1);
                    }
                }
            }, error -> {
                // Only server errors with codes -1024 (already liked) and -1025 (already unliked)
                // show a toast. Any other failure is dropped silently, and both the flag and the
                // count stay unchanged.
                if(error instanceof LNResponseError){
                    LNResponseError e = (LNResponseError) error;
                    if(e.getCode() == -1024) ToastHelper.showToast("已经点赞过了");
                    else if(e.getCode() == -1025) ToastHelper.showToast("已经取消过点赞了");
                }
            });
        });
    }

    public void setData(AnswerItem item){
        mAnswerId = item.getAnswerId();
        mDiamondNumTV.setText(String.valueOf(item.getReward()));
        mAnswerTV.setText(item.getContent());
        mQuestionContainer.setNoQuestionData(item);
        mPraiseNumView.setNum(item.getPraiseCount());
        // A praise status of 1 marks the answer as liked by the current user; any other value
        // marks it as not liked.
        mPraiseNumView.setChanged(item.getPraiseStatus() == 1);
    }

}
