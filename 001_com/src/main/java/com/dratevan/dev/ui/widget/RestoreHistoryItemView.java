package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class RestoreHistoryItemView extends ConstraintLayout {

    private TextView countText;

    public RestoreHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.restore_history_item_view, this, true);
        ImageView iconIv = view.findViewById(R.id.restore_history_item_view_icon_iv);
        TextView titleTv = view.findViewById(R.id.restore_history_item_view_title_tv);
        countText = view.findViewById(R.id.restore_history_item_view_count_tv);

        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.RestoreHistoryItemView, 0, 0);
        try {
            Drawable icon = ta.getDrawable(0);
            String title = ta.getString(1);
            if (icon != null) {
                iconIv.setVisibility(VISIBLE);
                iconIv.setImageDrawable(icon);
            }
            if (!TextUtils.isEmpty(title)) {
                titleTv.setVisibility(VISIBLE);
                titleTv.setText(title);
            }
        } finally {
            ta.recycle();
        }
    }

    public void setCount(String count) {
        if (countText != null) {
            countText.setVisibility(VISIBLE);
            countText.setText(count);
        }
    }
}
