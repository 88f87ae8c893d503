package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One setting row of the anniversary editor: its title (the value chosen, e.g. the date) and an
 * icon beside it; the screen handles the tap.
 */
public class FavoriteSettingWidget extends LinearLayout {
    private final TextView title;
    private final ImageView subIcon;

    public FavoriteSettingWidget(Context context) {
        this(context, null);
    }

    public FavoriteSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        subIcon = new ImageView(context);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(subIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setSubIcon(int resId) {
        subIcon.setImageResource(resId);
    }
}
