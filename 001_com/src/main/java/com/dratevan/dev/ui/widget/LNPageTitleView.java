package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.R;

/**
 * The title row of the sign-in pages: a left item (icon and/or text), the page title and a right
 * item (icon and/or text), set from the LNPageTitleView attributes or later in code. Taps on the
 * left and right items go to the OnTitleClickListener.
 */
public class LNPageTitleView extends LinearLayout {

    public interface OnTitleClickListener {
        void onTitleLeftClick(View view);

        void onTitleRightClick(View view);
    }

    private final TextView left;
    private final TextView title;
    private final TextView right;
    private OnTitleClickListener listener;

    public LNPageTitleView(Context context) {
        this(context, null);
    }

    public LNPageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        left = new TextView(context);
        title = new TextView(context);
        right = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LNPageTitleView);
        left.setText(a.getString(R.styleable.LNPageTitleView_pageLeftText));
        left.setCompoundDrawablesWithIntrinsicBounds(a.getResourceId(R.styleable.LNPageTitleView_pageLeftIcon, 0), 0, 0, 0);
        left.setTextColor(a.getColor(R.styleable.LNPageTitleView_pageLeftTextColor, left.getCurrentTextColor()));
        title.setText(a.getString(R.styleable.LNPageTitleView_pageTitle));
        title.setTextColor(a.getColor(R.styleable.LNPageTitleView_pageTitleColor, title.getCurrentTextColor()));
        right.setText(a.getString(R.styleable.LNPageTitleView_pageRightText));
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, a.getResourceId(R.styleable.LNPageTitleView_pageRightIcon, 0), 0);
        right.setTextColor(a.getColor(R.styleable.LNPageTitleView_pageRightTextColor, right.getCurrentTextColor()));
        a.recycle();

        left.setOnClickListener(v -> {
            if (listener != null) listener.onTitleLeftClick(v);
        });
        right.setOnClickListener(v -> {
            if (listener != null) listener.onTitleRightClick(v);
        });
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public void setLeftImage(int resId) {
        left.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftText(String text) {
        left.setText(text);
    }

    public void setRightText(String text) {
        right.setText(text);
    }
}
