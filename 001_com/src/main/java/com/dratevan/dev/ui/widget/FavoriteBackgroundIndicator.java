package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The three tabs over the background picker, in the picker's page order: dynamic, static and text
 * backgrounds. Tapping one marks it and asks the listener to show that page.
 */
public class FavoriteBackgroundIndicator extends LinearLayout {

    public interface OnPageSelectedListener {
        void showPage(int currentPage);
    }

    private static final String[] TITLES = {"动态", "静态", "文字"};
    private OnPageSelectedListener listener;

    public FavoriteBackgroundIndicator(Context context) {
        this(context, null);
    }

    public FavoriteBackgroundIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            final int page = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> {
                select(page);
                if (listener != null) {
                    listener.showPage(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    public void setOnSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == page);
            tab.setTextColor(i == page ? Color.parseColor("#FF1E6FB0") : Color.parseColor("#FF333333"));
        }
    }
}
