package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class TickerTimeDivider extends ConstraintLayout {

    private Context context;

    private TextView textView;
    private ImageView iconView;
    private View upDot;
    private View downDot;
    private View dividerRoot;


    public TickerTimeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        dividerRoot = LayoutInflater.from(context).inflate(R.layout.ln_ticker_time_divider, this, true);
        textView = dividerRoot.findViewById(R.id.tt_divider_tv);
        iconView = dividerRoot.findViewById(R.id.tt_divider_iv);
        upDot = dividerRoot.findViewById(R.id.tt_divider_up_dot);
        downDot = dividerRoot.findViewById(R.id.tt_divider_down_dot);
    }

    public void showText(String text) {
        dividerRoot.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        upDot.setVisibility(GONE);
        downDot.setVisibility(GONE);

        textView.setText(text);
    }

    public void showIcon() {
        dividerRoot.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        upDot.setVisibility(GONE);
        downDot.setVisibility(GONE);
    }

    public void showDots() {
        dividerRoot.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
        iconView.setVisibility(GONE);
        upDot.setVisibility(VISIBLE);
        downDot.setVisibility(VISIBLE);
    }
}
