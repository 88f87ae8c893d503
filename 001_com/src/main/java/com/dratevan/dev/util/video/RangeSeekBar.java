package com.dratevan.dev.util.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bar with two thumbs that pick a stretch (in milliseconds) between an absolute minimum and
 * maximum; the thumbs stay at least min_cut_time apart. Listeners hear the values on press, on
 * release and, when notifyWhileDragging is set, while a thumb moves.
 */
public class RangeSeekBar extends View {

    public enum Thumb {MIN, MAX}

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMinValue;
    private final long absoluteMaxValue;
    private long selectedMinValue;
    private long selectedMaxValue;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    private Thumb pressedThumb;

    private final int thumbWidth;
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = Math.max(absoluteMaxValue, absoluteMinValue + 1);
        this.selectedMinValue = absoluteMinValue;
        this.selectedMaxValue = this.absoluteMaxValue;
        thumbWidth = (int) (12 * context.getResources().getDisplayMetrics().density);
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeWidth(thumbWidth / 3f);
        rangePaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public long getSelectedMinValue() {
        return selectedMinValue;
    }

    public long getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public void setSelectedMinValue(long value) {
        selectedMinValue = Math.max(absoluteMinValue, Math.min(value, selectedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value, selectedMinValue));
        invalidate();
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float valueToX(long value) {
        float usable = getWidth() - 2f * thumbWidth;
        return thumbWidth + usable * (value - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);
    }

    private long xToValue(float x) {
        float usable = Math.max(1f, getWidth() - 2f * thumbWidth);
        float ratio = Math.max(0f, Math.min(1f, (x - thumbWidth) / usable));
        return absoluteMinValue + (long) (ratio * (absoluteMaxValue - absoluteMinValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = valueToX(selectedMinValue);
        float right = valueToX(selectedMaxValue);
        int height = getHeight();
        canvas.drawRect(0, 0, left - thumbWidth, height, shadePaint);
        canvas.drawRect(right + thumbWidth, 0, getWidth(), height, shadePaint);
        canvas.drawRect(left, 0, right, height, rangePaint);
        canvas.drawRect(left - thumbWidth, 0, left, height, thumbPaint);
        canvas.drawRect(right, 0, right + thumbWidth, height, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(x);
                if (pressedThumb == null) {
                    return super.onTouchEvent(event);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    moveThumb(x);
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    moveThumb(x);
                    notifyListener(MotionEvent.ACTION_UP);
                    pressedThumb = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The thumb under x (the nearer one when both are), or null. */
    private Thumb thumbAt(float x) {
        float minX = valueToX(selectedMinValue) - thumbWidth / 2f;
        float maxX = valueToX(selectedMaxValue) + thumbWidth / 2f;
        boolean onMin = Math.abs(x - minX) <= thumbWidth * 1.5f;
        boolean onMax = Math.abs(x - maxX) <= thumbWidth * 1.5f;
        if (onMin && onMax) {
            return Math.abs(x - minX) <= Math.abs(x - maxX) ? Thumb.MIN : Thumb.MAX;
        }
        return onMin ? Thumb.MIN : onMax ? Thumb.MAX : null;
    }

    private void moveThumb(float x) {
        if (pressedThumb == Thumb.MIN) {
            long value = xToValue(x + thumbWidth / 2f);
            selectedMinValue = Math.max(absoluteMinValue, Math.min(value, selectedMaxValue - minCutTime));
        } else {
            long value = xToValue(x - thumbWidth / 2f);
            selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value, selectedMinValue + minCutTime));
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }
}
