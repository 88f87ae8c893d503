package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.dev.R;

/**
 * A red dot marking something unread on a target view (a tab, an icon). It is drawn in the
 * overlay of the target's parent at the target's top right corner, so the target keeps its place
 * and behaviour (a tab stays in its radio group); it follows the target when that is laid out
 * again. {@link #show()} and {@link #hide()} toggle it; {@link #setup()} puts it in the corner and
 * {@link #setMainPadding()} moves it in towards the icon of a main tab.
 */
public class BadgeView extends View {

    private static final int SIZE_DP = 8;
    private static final int CORNER_INSET_DP = 2;

    private final View target;
    private boolean mainPadding = false;
    private boolean attached = false;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setBackgroundResource(R.drawable.notify_img);
        setVisibility(GONE);
        if (target != null) {
            target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
        }
    }

    /** The dot in the top right corner of the target. */
    public void setup() {
        mainPadding = false;
        place();
    }

    /** The dot moved in a quarter of the tab's width, next to the tab's icon. */
    public void setMainPadding() {
        mainPadding = true;
        place();
    }

    public void show() {
        attach();
        setVisibility(VISIBLE);
        place();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public View getTarget() {
        return target;
    }

    private void attach() {
        if (attached || target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        attached = true;
    }

    private void place() {
        if (target == null) {
            return;
        }
        int insetX = mainPadding ? target.getWidth() / 4 : dp(CORNER_INSET_DP);
        int insetY = mainPadding ? dp(CORNER_INSET_DP * 2) : dp(CORNER_INSET_DP);
        int size = dp(SIZE_DP);
        int right = target.getRight() - insetX;
        int top = target.getTop() + insetY;
        measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        layout(right - size, top, right, top + size);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
