/*
 * Draws a row of small dots, one per page: the dot at currentIndex is white and the rest are
 * translucent black. setMaxCount sets the dot count and hides the view when there are fewer than
 * two. onMeasure sizes the row from the count and onDraw places the dots, both working in dp
 * converted to pixels.
 */
package com.dratevan.dev.ui.store;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class LNDotIndicatorView extends View {
    private static final float DOT_RADIUS = 3.0f;
    private int currentIndex;
    private int dotCount;
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The conversion uses the system display metrics, not this view's context.
     */
    private static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public LNDotIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.inactivePaint.setColor(Color.parseColor("#4D000000"));
        this.activePaint.setColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Counts below 2 make the view GONE, and onMeasure and onDraw also fall back for such counts.
     */
    public void setMaxCount(int count) {
        this.dotCount = count;
        if (this.dotCount < 2) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        requestLayout();
        invalidate();
    }

    /**
     * No range check: an index outside 0 to dotCount-1 leaves every dot drawn as inactive.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.dotCount < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Dots are 6dp wide with 12dp gaps, so 3 dots give 3*6 + 2*12 = 42dp wide by 6dp high.
        setMeasuredDimension((int) dpToPx(this.dotCount * 6.0f + (this.dotCount - 1) * 12.0f), (int) dpToPx(6.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.dotCount < 2) {
            return;
        }
        for (int i = 0; i < this.dotCount; i++) {
            if (this.currentIndex == i) {
                // Centers sit 18dp apart starting at 3dp; for 3 dots they fall at 3, 21 and 39dp,
                // and the last dot ends exactly at the 42dp width.
                canvas.drawCircle(dpToPx(i * 18.0f + 3.0f), dpToPx(3.0f), dpToPx(3.0f), this.activePaint);
            } else {
                canvas.drawCircle(dpToPx(i * 18.0f + 3.0f), dpToPx(3.0f), dpToPx(3.0f), this.inactivePaint);
            }
        }
    }
}
