/*
 * Fragment showing a panel of six buttons that all report their clicks to one callback.
 * onCreateView inflates the layout and registers the fragment as click listener on each button.
 * onClick hands the clicked view to the OnMoreCallback given through setOnMoreCallBack, so the
 * receiver tells the buttons apart by view id.
 */
package com.dratevan.dev.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseFragment;

public class HXMoreLayout extends BaseFragment implements View.OnClickListener {

    public interface OnMoreCallback {

        void onMore(View v);
    }


    private OnMoreCallback mOnMoreCallback;
    /**
     * Can be set before or after the view exists, since onClick reads the field on every click.
     */
    public void setOnMoreCallBack(OnMoreCallback onMoreCallBack){
        this.mOnMoreCallback = onMoreCallBack;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_hx, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.btn_take_picture).setOnClickListener(this);
        view.findViewById(R.id.btn_picture).setOnClickListener(this);
        view.findViewById(R.id.btn_video).setOnClickListener(this);
        view.findViewById(R.id.btn_appointment).setOnClickListener(this);
        view.findViewById(R.id.btn_send_distance).setOnClickListener(this);
        view.findViewById(R.id.draw_something).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // With no callback set, clicks are dropped.
        if (mOnMoreCallback != null) {
            mOnMoreCallback.onMore(v);
        }
    }

}
