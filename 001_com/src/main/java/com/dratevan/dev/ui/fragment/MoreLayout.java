/*
 * Provides the extra-actions panel of the note editor: add image, share, and a checkbox for
 * mentioning the other person. Taps are forwarded to an OnMoreCallback. The hosting screen sets
 * the feature flags, the badge count and the mention state through setters. The enable* flags are
 * read only in onCreateView, so they must be called before the view is created. The badge and
 * checkbox are reapplied in onResume.
 */
package com.dratevan.dev.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.ui.common.BaseFragment;

import javax.inject.Inject;

public class MoreLayout extends BaseFragment implements View.OnClickListener,HasUserInjection{
    private View view;

    /**
     * Badge number shown on the add-image mark; 0 hides the badge.
     */
    private int markNum;
    /**
     * Mention state kept apart from the checkbox, so onResume can restore it after the view is
     * recreated.
     */
    private boolean isAtTa;

    private OnMoreCallback mOnMoreCallback;
    private CheckBox mCheckBoxAt;

    private TextView mMarkTextView;
    @Inject
    UserPreferences userPreferences;

    /**
     * Feature flags read once in onCreateView. Set them through enableImageFunc, enableAttaFunc
     * and enableShareFunc.
     */
    private boolean needImageFunc=true;

    private boolean needAttaFunc=true;

    private boolean needShareFunc=true;

    public void setOnMoreCallback(OnMoreCallback mOnMoreCallback) {
        this.mOnMoreCallback = mOnMoreCallback;
    }


    /**
     * Visibility is applied after initView, so the click listeners are attached even to the
     * sections that are then hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);

        initView(view);
        if(!needImageFunc){
            view.findViewById(R.id.more_add_image_layout).setVisibility(View.GONE);
        }
        if(!needAttaFunc){
            view.findViewById(R.id.more_add_atta_layout).setVisibility(View.GONE);
        }
        if(!needShareFunc){
            view.findViewById(R.id.more_add_share_layout).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The immersion bar is set up again only when the panel becomes visible and the bar
        // already exists.
        if (!hidden && getMImmersionBar() != null) {
            setupImmersionBar();
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.more_add_image_tv).setOnClickListener(this);
        view.findViewById(R.id.more_add_share_layout).setOnClickListener(this);
        view.findViewById(R.id.more_add_atta_layout).setOnClickListener(this);
        mCheckBoxAt = (CheckBox) view.findViewById(R.id.more_add_ta_cb);
        mCheckBoxAt.setOnClickListener(this);
        mMarkTextView= (TextView) view.findViewById(R.id.more_add_image_mark);
        UserType user = userPreferences.getUserInfo();
        // Falls back to gender 1 (the boy mark) when no user info is stored.
        int gender = user != null ? user.getGender() : 1;
        if (gender == 1) {
            mMarkTextView.setBackgroundResource(R.drawable.newnote_roate_mark_boy);
        } else {
            mMarkTextView.setBackgroundResource(R.drawable.newnote_roate_mark_girl);
        }
    }




    /**
     * Only stores the number; it appears at the next onResume.
     */
    public void setMarkNum(int markNum){
        this.markNum = markNum;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, markNum 3 shows "3" on the mark; 0 hides it.
        if (markNum != 0){
            mMarkTextView.setVisibility(View.VISIBLE);
            mMarkTextView.setText(String.valueOf(markNum));
        }else {
            mMarkTextView.setVisibility(View.GONE);
        }
        mCheckBoxAt.setChecked(isAtTa);
    }
    @Override
    public void onClick(@NonNull View v) {
        // Each action is skipped silently when no callback is set.
        switch (v.getId()){
            case R.id.more_add_image_tv:
                if(mOnMoreCallback!=null) mOnMoreCallback.onAddImage();
                break;
            case R.id.more_add_share_layout:
                if(mOnMoreCallback!=null) mOnMoreCallback.onShare();
                break;
            case R.id.more_add_ta_cb:
                // The callback is told the opposite of the box: RichTextInputBox takes false as
                // "mention the other half" and true as "take the mention away".
                if (mCheckBoxAt.isChecked()){
                    isAtTa=true;
                    if(mOnMoreCallback!=null)  mOnMoreCallback.onAddTa(false);
                }else {
                    isAtTa=false;
                    if(mOnMoreCallback!=null)  mOnMoreCallback.onAddTa(true);
                }
                break;
            default:
                break;
        }
    }
    public interface OnMoreCallback{
        void onAddImage();
        void onAddTa(boolean checked);
        void onShare();
    }

    /**
     * Safe to call before the view exists: the value is kept and applied to the checkbox in
     * onResume.
     */
    public void setAtTa(boolean isAtTa) {
        this.isAtTa = isAtTa;
        if(mCheckBoxAt!=null){
            mCheckBoxAt.setChecked(this.isAtTa);
            mCheckBoxAt.invalidate();
        }
    }


    /**
     * 0 shows the section and any other value hides it. This only has an effect when called before
     * onCreateView.
     */
    public void enableImageFunc(int open){
        if(open==0){
            needImageFunc=true;
        }else{
            needImageFunc=false;
        }
    }

    /**
     * Same rule as enableImageFunc, for the attachment section.
     */
    public void enableAttaFunc(int open){
        if(open==0){
            needAttaFunc=true;
        }else{
            needAttaFunc=false;
        }
    }

    /**
     * Same rule as enableImageFunc, for the share section.
     */
    public void enableShareFunc(int open){
        if(open==0){
            needShareFunc=true;
        }else{
            needShareFunc=false;
        }
    }
}
