/*
 * Header block showing the author's avatar, nickname and creation time, plus a question view and a
 * stub label. A boolean XML attribute, false by default, decides whether those last two are
 * visible. setQuestionData fills the block from a QuestionInfo. setNoQuestionData fills it from an
 * AnswerItem and also hides the question part. Both follow the same rules: the nickname is
 * formatted by Utils.showFullNickname with the me and anonymity flags, anonymous items get a fixed
 * anonymous avatar, and other items have their profile image loaded through ImageLoader by gender
 * and URL.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.network.bean.AnswerItem;
import com.dratevan.dev.ui.question.entity.QuestionInfo;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.DateProcess;

public class LNQuestionContainer extends ConstraintLayout {
    private RoundedImageView mProfileIV;
    private TextView mUsernameTV;
    private TextView mTimeTV;
    private LNQuestionView mQuestionView;
    /**
     * Kept so ImageLoader can be given a context in the later data-binding calls.
     */
    private Context mCtx;


    public LNQuestionContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mCtx = context;
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ln_question_container_layout, this, true);

        mProfileIV = rootView.findViewById(R.id.ln_question_container_profile_iv);
        mUsernameTV = rootView.findViewById(R.id.ln_question_container_user_name_tv);
        mTimeTV = rootView.findViewById(R.id.ln_question_container_time_tv);
        mQuestionView = rootView.findViewById(R.id.ln_question_container_qv);
        TextView stubTV = rootView.findViewById(R.id.ln_question_container_stub_tv);

        //obtain attributes (styleable index 0: whether to show the question)
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.LNQuestionContainer, 0, 0);
        try {
            boolean needShowQuestion = a.getBoolean(0, false);
            // The stub label follows the question view, so the two show or hide together.
            mQuestionView.setVisibility(needShowQuestion ? VISIBLE : GONE);
            stubTV.setVisibility(needShowQuestion ? VISIBLE : GONE);
        } finally {
            a.recycle();
        }
    }

    public void setQuestionData(QuestionInfo questionInfo) {
        // Question reward and content are only pushed when the attribute made the question view
        // visible; otherwise they are ignored.
        if (mQuestionView.getVisibility() == VISIBLE)
            mQuestionView.setQuestionContent(questionInfo.getReward(), questionInfo.getContent());
        // createTime is in milliseconds and is turned into display text by DateProcess.
        mTimeTV.setText(DateProcess.getAiyaDateFromMilliseconds(questionInfo.getCreateTime()));
        boolean isMe = questionInfo.isMe();
        boolean isAnonymity = questionInfo.isAnonymity();
        Utils.showFullNickname(mUsernameTV, questionInfo.getNickname(), questionInfo.getGender(), isMe, isAnonymity);

        // Anonymous items never load the real profile image.
        if (isAnonymity) mProfileIV.setImageResource(R.drawable.ln_anonymity_profile);
        else {
            ImageLoader.load(mCtx, questionInfo.getGender(), questionInfo.getProfileUrl(), mProfileIV);
        }
    }

    public void setNoQuestionData(AnswerItem answerItem) {
        mQuestionView.setVisibility(GONE);
        // The stub is looked up again because it isn't kept as a field; hiding it keeps it in step
        // with the hidden question view.
        findViewById(R.id.ln_question_container_stub_tv).setVisibility(GONE);
        mTimeTV.setText(DateProcess.getAiyaDateFromMilliseconds(answerItem.getCreateTime()));
        boolean isMe = answerItem.isMe();
        boolean isAnonymity = answerItem.isAnonymity();
        Utils.showFullNickname(mUsernameTV, answerItem.getNickname(), answerItem.getGender(), isMe, isAnonymity);
        if (isAnonymity) mProfileIV.setImageResource(R.drawable.ln_anonymity_profile);
        else {
            ImageLoader.load(mCtx, answerItem.getGender(), answerItem.getProfile(), mProfileIV);
        }
    }
}
