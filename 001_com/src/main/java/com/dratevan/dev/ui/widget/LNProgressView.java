/*
 * Draws a horizontal bar that fills from left to right, with an ObjectAnimator driving the fill
 * width. startProgress shows the view and runs the animator over the measured width for the given
 * duration. Each frame calls setOffset, which stores the width and invalidates. onDraw paints the
 * full background and then the filled part up to offset. stopProgress hides the view and cancels a
 * running animation.
 */
package com.dratevan.dev.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.dratevan.dev.R;

public class LNProgressView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect backgroundRect = new Rect();
    private final Rect progressRect = new Rect();
    private ObjectAnimator animator;
    /**
     * Width in pixels of the filled part, from 0 up to the measured width.
     */
    private int offset;

    public LNProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors(context, attrs);
    }

    private void initColors(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LNProgressView, 0, 0);
        try {
            // Index 0 is the background color (default opaque white) and index 1 the progress
            // color (default opaque red).
            int backgroundColor = typedArray.getColor(0, 0xFFFFFFFF);
            int progressColor = typedArray.getColor(1, 0xFFFF0000);
            backgroundPaint.setColor(backgroundColor);
            progressPaint.setColor(progressColor);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Does not invalidate; the new color shows on the next draw, such as the next animation frame.
     */
    public void setProgressColor(int progressColor) {
        progressPaint.setColor(progressColor);
    }

    public void startProgress(int duration) {
        // 重置动画时间, 以最后一次时间为准
        try {
            setVisibility(VISIBLE);
            // This local is the same object as the field, because obtainAnimator stores it there.
            ObjectAnimator animator = obtainAnimator(duration);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopProgress() {
        try {
            // INVISIBLE rather than GONE keeps the bar's layout space.
            setVisibility(INVISIBLE);
            // Cancelling leaves offset at its last value. The next start animates from 0 again.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ObjectAnimator obtainAnimator(int duration) {
        if (animator == null) {
            // The end value is set from the measured width on every start and again whenever the
            // size changes. The property name "offset" resolves to setOffset by name, so renaming
            // that setter breaks the animation.
            animator = ObjectAnimator.ofInt(this, "offset", 0, getMeasuredWidth());
            animator.setInterpolator(new LinearInterpolator());
        }
        // Example: a width of 300 and a duration of 3000 ms grow offset linearly by 100px per
        // second. If the view has not been measured yet, the end value is 0 until onSizeChanged
        // updates it.
        animator.setIntValues(0, getMeasuredWidth());
        animator.setDuration(duration);
        return animator;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // Schedules onDraw so the new offset is painted.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (animator != null) {
            animator.setIntValues(0, w);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //1. 先画背景
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = width;
        backgroundRect.bottom = height;
        canvas.drawRect(backgroundRect, backgroundPaint);
        //2. 画偏移
        progressRect.left = 0;
        progressRect.top = 0;
        progressRect.right = offset;
        progressRect.bottom = height;
        canvas.drawRect(progressRect, progressPaint);


    }
}
