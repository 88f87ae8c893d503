package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.dev.R;

/**
 * A count (e.g. of the goods in the cart) on the top right corner of a target view, drawn in the
 * overlay of the target's parent so the target keeps its place; it follows the target when that is
 * laid out again. Hidden until {@link #show()}.
 */
public class NumView extends TextView {

    private static final int HEIGHT_DP = 16;

    private final View target;
    private boolean attached = false;

    public NumView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.notify_img);
        setVisibility(GONE);
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
    }

    public void show() {
        if (!attached && target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).getOverlay().add(this);
            attached = true;
        }
        setVisibility(VISIBLE);
        place();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** As high as HEIGHT_DP and at least as wide, wider for a longer count. */
    private void place() {
        int height = Math.round(HEIGHT_DP * getResources().getDisplayMetrics().density);
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int width = Math.max(height, getMeasuredWidth());
        layout(target.getRight() - width, target.getTop(), target.getRight(), target.getTop() + height);
    }
}
