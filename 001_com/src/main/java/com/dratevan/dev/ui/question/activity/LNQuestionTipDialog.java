/*
 * A confirmation dialog with either two buttons or a single middle button, whose texts and mode
 * travel in the fragment arguments so that they survive fragment recreation. The static factories
 * fix the wording for each use and all go through getInstance; onCreateView reads the arguments
 * back to fill in the text and pick which buttons show. A click reports to the host activity when
 * it implements OnClickListener, passing the tag given to show() so that one listener can tell
 * dialogs apart, and then dismisses the dialog.
 */
package com.dratevan.dev.ui.question.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.question.LNCornerTextView;

import org.jetbrains.annotations.NotNull;

public class LNQuestionTipDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String CONTENT_KEY = "content_key";
    private static final String LEFT_KEY = "left_key";
    private static final String RIGHT_KEY = "right_key";
    private static final String ONLY_MIDDLE_KEY = "only_middle_key";

    private TextView mContentTV;
    private LNCornerTextView mLeftTV;
    private LNCornerTextView mRightTV;
    private LNCornerTextView mMiddleTV;

    private OnClickListener mOnClickListener;

    public static LNQuestionTipDialog getGiveUpQuestionTipDialog(){
        return getInstance("确定放弃发布此条问题？",false,"放弃发布","继续填写");
    }

    public static LNQuestionTipDialog getGiveUpAnswerTipDialog(){
        return getInstance("确定放弃提交此回答？",false,"放弃提交","继续添加");
    }

    public static LNQuestionTipDialog getAnswerCountLimitTipDialog(){
        // Single-button mode: the left and right texts are empty, and the middle button, whose
        // text is not set in code, is the only one shown.
        return getInstance("今日回答问题已超过上限，欢迎明日继续回答。",true,"","");
    }

    public static LNQuestionTipDialog getAnswerEndTipDialog(){
        return getInstance("本次问题已结束，你仍可继续添加回答，但无法获得悬赏的钻石。",false,"取消","添加回答");
    }

    public static LNQuestionTipDialog getAcceptAnswerTipDialog(){
        return getInstance("设为最佳答案后，赏金将会自动到账该答案的提供者。",false,"取消","确认");
    }


    /**
     * The values go into an arguments bundle rather than fields because the framework recreates
     * fragments through the no-argument constructor and restores only their arguments.
     */
    public static LNQuestionTipDialog getInstance(String content,boolean onlyMiddle,String leftString,String rightString){
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_KEY,content);
        bundle.putBoolean(ONLY_MIDDLE_KEY,onlyMiddle);
        bundle.putString(LEFT_KEY,leftString);
        bundle.putString(RIGHT_KEY,rightString);
        LNQuestionTipDialog fragment = new LNQuestionTipDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each callback receives the tag passed to show(); LNQuestionDetailActivity compares it with
     * its own tag constants.
     */
    public interface OnClickListener{
        void onLeftClick(String tag);
        void onRightClick(String tag);
        void onMiddleClick(String tag);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The listener comes only from the host activity and is re-bound on every attach; without
        // one, a click only dismisses the dialog.
        if (getActivity() instanceof OnClickListener) {
            mOnClickListener = (OnClickListener) getActivity();
        }
    }

    /**
     * This getter and the three below read one argument each, with "" or false as the fallback
     * when the key or the whole bundle is missing.
     */
    public String getContent(){
        String content = "";
        Bundle bundle = getArguments();
        if(bundle != null){
            content = bundle.getString(CONTENT_KEY,"");
        }
        return content;
    }

    public String getLeftContent(){
        String content = "";
        Bundle bundle = getArguments();
        if(bundle != null){
            content = bundle.getString(LEFT_KEY,"");
        }
        return content;
    }

    public String getRightContent(){
        String content = "";
        Bundle bundle = getArguments();
        if(bundle != null){
            content = bundle.getString(RIGHT_KEY,"");
        }
        return content;
    }

    public boolean isOnlyMiddle(){
        boolean onlyMiddle = false;
        Bundle bundle = getArguments();
        if(bundle != null){
            onlyMiddle = bundle.getBoolean(ONLY_MIDDLE_KEY,false);
        }
        return onlyMiddle;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.ln_question_tip_dialog, container, false);
        initView(layout);
        return layout;
    }

    private void initView(View view) {
        mContentTV = view.findViewById(R.id.ln_question_tip_dialog_content_tv);
        mLeftTV = view.findViewById(R.id.ln_question_tip_dialog_left_tv);
        mRightTV = view.findViewById(R.id.ln_question_tip_dialog_right_tv);
        mMiddleTV = view.findViewById(R.id.ln_question_tip_dialog_middle_tv);

        mContentTV.setText(getContent());

        // In two-button mode the texts come from the arguments; in single-button mode the side
        // buttons are hidden and their texts are left unset.
        if(isOnlyMiddle()){
            mMiddleTV.setVisibility(View.VISIBLE);
            mLeftTV.setVisibility(View.GONE);
            mRightTV.setVisibility(View.GONE);
        }else{
            mMiddleTV.setVisibility(View.GONE);
            mLeftTV.setVisibility(View.VISIBLE);
            mRightTV.setVisibility(View.VISIBLE);
            mLeftTV.setText(getLeftContent());
            mRightTV.setText(getRightContent());
        }

        // All three buttons get the listener, but hidden views receive no clicks, so only the
        // visible mode's buttons can fire.
        mLeftTV.setOnClickListener(this);
        mRightTV.setOnClickListener(this);
        mMiddleTV.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar and makes the window background transparent so that only the
        // inflated layout is drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ln_question_tip_dialog_left_tv) {
            leftClick();
        }else if(id == R.id.ln_question_tip_dialog_middle_tv){
            middleClick();
        }else if(id == R.id.ln_question_tip_dialog_right_tv){
            rightClick();
        }
    }

    /**
     * The callback runs before dismissal, so the host reacts while the dialog is still attached;
     * the same order holds for the other two buttons.
     */
    private void leftClick(){
        if(mOnClickListener != null){
            mOnClickListener.onLeftClick(getTag());
        }
        close();
    }

    private void rightClick(){
        if(mOnClickListener != null){
            mOnClickListener.onRightClick(getTag());
        }
        close();
    }

    private void middleClick(){
        if(mOnClickListener != null){
            mOnClickListener.onMiddleClick(getTag());
        }
        close();
    }

    private void close(){
        dismiss();
    }

    @Override
    public void dismiss() {
        try{
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
