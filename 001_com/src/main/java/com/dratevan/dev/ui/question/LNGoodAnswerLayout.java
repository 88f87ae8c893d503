/*
 * Shows a question with its reward, plus the avatar and text of its accepted answer when one
 * exists. showGoodQA stores the item for getQuestionItem and fills the question view. It fills the
 * avatar and answer text only for an answer with a positive id. With no accepted answer, those two
 * views keep whatever they showed before.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.network.bean.AnswerItem;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.ui.view.RoundedImageView;

/**
 * Description: 问题 + 头像 + 精华回答
 */

public class LNGoodAnswerLayout extends ConstraintLayout {
    private RoundedImageView mProfileIV;
    private LNQuestionView mQuestionView;
    private LNAnswerTextView mAnswerTV;
    /**
     * Context kept from the constructor and passed to ImageLoader when a profile image is loaded.
     */
    private Context mCtx;
    private QuestionItem questionItem;

    public LNGoodAnswerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context);
    }

    private void init(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.ln_good_answer_layout, this,true);

        mProfileIV = root.findViewById(R.id.ln_good_answer_profile_iv);
        mQuestionView = root.findViewById(R.id.ln_good_answer_question_qv);
        mAnswerTV = root.findViewById(R.id.ln_good_answer_answer_tv);
    }

    public void showGoodQA(QuestionItem item){
        this.questionItem = item;
        mQuestionView.setQuestionContent(item.getReward(), item.getContent());
        AnswerItem bestAnswer = item.getAcceptAnswer();
        // A null accepted answer, or one whose id is 0 or less, counts as no accepted answer.
        if(bestAnswer != null && bestAnswer.getAnswerId() > 0){
            boolean isAnonymity = bestAnswer.isAnonymity();
            boolean isMe = bestAnswer.isMe();
            // Anonymous answers always get a fixed placeholder avatar, and their profile image is
            // never requested. Named answers pass their gender to the loader along with the
            // profile.
            if(isAnonymity){
                mProfileIV.setImageResource(R.drawable.ln_anonymity_profile);
            }else{
                ImageLoader.load(mCtx, bestAnswer.getGender(), bestAnswer.getProfile(), mProfileIV);
            }
            // isMe and isAnonymity are forwarded so LNAnswerTextView can build the displayed name
            // and choose its colour.
            mAnswerTV.showAnswerText(isMe, isAnonymity, bestAnswer.getGender(), bestAnswer.getNickname(), bestAnswer.getContent());
        }
    }

    public QuestionItem getQuestionItem() {
        return questionItem;
    }
}
