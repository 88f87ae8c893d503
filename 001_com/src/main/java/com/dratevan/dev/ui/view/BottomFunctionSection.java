/*
 * Binds a bottom bar of three rows, send_dating, share_ta and comment_count, taken from
 * bottom_view_layout or from a given view, and routes their taps to this object's onClick. Every
 * constructor stores the handler and then runs init.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratevan.dev.R;

public class BottomFunctionSection extends BaseView {
    private Handler mHandler;
    private LinearLayout SendDating;
    private LinearLayout ShareTa;
    private LinearLayout CommentCount;

    public BottomFunctionSection(
            Context context, Handler handler, int resource) {
        super(context, R.layout.bottom_view_layout);
        this.mHandler = handler;
        init();
    }

    public BottomFunctionSection(
            Context context, Handler handler, int resource, ViewGroup parent) {
        super(context, R.layout.bottom_view_layout, parent);
        this.mHandler = handler;
        init();
    }

    public BottomFunctionSection(Context context, Handler handler, View view) {
        super(context, view);
        this.mHandler = handler;
        init();
    }

    private void init() {
        // Lookups must run first, because bindEvents calls setOnClickListener on the views they
        // find.
        initElements();
        bindEvents();
    }

    private void initElements() {
        SendDating = (LinearLayout) findViewById(R.id.send_dating);
        ShareTa = (LinearLayout) findViewById(R.id.share_ta);
        CommentCount = (LinearLayout) findViewById(R.id.comment_count);

        
    }

    private void bindEvents() {
        SendDating.setOnClickListener(this);
        ShareTa.setOnClickListener(this);
        CommentCount.setOnClickListener(this);
    }

    public void onClick(View v) {
        final int id = v.getId();
    }
}
