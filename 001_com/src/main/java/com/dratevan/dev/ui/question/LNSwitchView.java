/*
 * Draws an on/off switch as a pill-shaped track with a round knob, twice as wide as it is tall. A
 * click toggles the state, changes the track colour at once, animates the knob through the
 * fraction property over 100 ms and then tells the listener. setSwitchOn sets the state directly,
 * with no animation and no listener call. onDraw places the knob by linear interpolation of
 * fraction between its left and right stops.
 */
package com.dratevan.dev.ui.question;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dratevan.dev.util.LNDimensionUtil;

public class LNSwitchView extends View {

    private Paint mStatusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSwitchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mBoundRectF = new RectF();

    private int mStatusOnColor = Color.parseColor("#FD536E");
    private int mStatusOffColor = Color.parseColor("#E8E8E8");
    private int mSwitchColor = Color.parseColor("#FFFFFF");

    private OnSwitchListener mOnSwitchListener;

    /**
     * Current indicator fraction.
     * 0 means all the way left and 1 means all the way right.
     */
    private float fraction;

    /**
     * The logical state changes as soon as a click lands, before the knob animation ends.
     */
    private boolean isSwitchOn;

    private ObjectAnimator mSwitchOnAnimator;
    private ObjectAnimator mSwitchOffAnimator;

    public LNSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        mOnSwitchListener = onSwitchListener;
    }

    private void init() {
        mStatusPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mSwitchPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mStatusPaint.setColor(mStatusOffColor);
        mSwitchPaint.setColor(mSwitchColor);

        setOnClickListener((view) -> {
            toggleSwitch();
        });
    }

    public void setStatusOnColor(int statusOnColor) {
        mStatusOnColor = statusOnColor;
        if (isSwitchOn) {
            mStatusPaint.setColor(mStatusOnColor);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The width spec is ignored: width is always twice the given height, so the track's ends
        // are half circles.
        setMeasuredDimension(2 * height, height);
    }

    /**
     * The two ObjectAnimators call this by reflection under the property name "fraction", so it
     * must stay public, keep this name and take a float.
     */
    public void setFraction(float fraction) {
        this.fraction = fraction;
        invalidate();
    }

    public interface OnSwitchListener {
        void onSwitch(boolean isOn);
    }

    /**
     * Jumps straight to the end position without calling the listener, so it can set the state
     * from code without echoing a switch event.
     */
    public void setSwitchOn(boolean switchOn) {
        isSwitchOn = switchOn;
        if (isSwitchOn) {
            fraction = 1.0f;
            mStatusPaint.setColor(mStatusOnColor);
        } else {
            fraction = 0.0f;
            mStatusPaint.setColor(mStatusOffColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mBoundRectF.left = 0;
        mBoundRectF.top = 0;
        mBoundRectF.right = getRight() - getLeft();
        mBoundRectF.bottom = getBottom() - getTop();
        // A corner radius of half the height turns the rectangle into a pill.
        float radius = (getBottom() - getTop()) / 2.0f;
        canvas.drawRoundRect(mBoundRectF, radius, radius, mStatusPaint);

        // The knob keeps a 1 dp gap from the track edge. Example with a 30 px height and 1 dp = 3
        // px: the width is 60, the knob radius is 12, the centre runs from 15 to 45, and fraction
        // 0.5 puts it at 30.
        float switchRadius = (mBoundRectF.bottom - mBoundRectF.top) / 2.0f - LNDimensionUtil.dp2px(1.0f);
        float switchCenterMinX = switchRadius + LNDimensionUtil.dp2px(1.0f);
        float switchCenterMaxX = mBoundRectF.right - mBoundRectF.left - LNDimensionUtil.dp2px(1.0f) - switchRadius;
        float switchCenterX = switchCenterMinX + (switchCenterMaxX - switchCenterMinX) * fraction;
        float switchCenterY = mBoundRectF.top + (mBoundRectF.bottom - mBoundRectF.top) / 2;
        canvas.drawCircle(switchCenterX, switchCenterY, switchRadius, mSwitchPaint);
    }

    /**
     * Animators are made once on first use and reused. Each runs from one end to the other,
     * wherever the knob is when it starts.
     */
    private ObjectAnimator getSwitchOnAnimator() {
        if (mSwitchOnAnimator == null) {
            mSwitchOnAnimator = ObjectAnimator.ofFloat(this,
                    "fraction", 0.0f, 1.0f);
            mSwitchOnAnimator.setDuration(100);
        }

        return mSwitchOnAnimator;
    }

    private ObjectAnimator getSwitchOffAnimator() {
        if (mSwitchOffAnimator == null) {
            mSwitchOffAnimator = ObjectAnimator.ofFloat(this, "fraction", 1.0f, 0.0f);
            mSwitchOffAnimator.setDuration(100);
        }

        return mSwitchOffAnimator;
    }

    /**
     * The colour changes at once while the knob moves, and the listener runs right after start,
     * before the animation ends. Exceptions, including ones thrown by the listener, are printed
     * and swallowed, so a failing listener leaves the new state in place.
     */
    private void toggleSwitch() {
        try {
            isSwitchOn = !isSwitchOn;
            if (isSwitchOn) {
                mStatusPaint.setColor(mStatusOnColor);
                getSwitchOnAnimator().start();
            } else {
                mStatusPaint.setColor(mStatusOffColor);
                getSwitchOffAnimator().start();
            }

            if (mOnSwitchListener != null) {
                mOnSwitchListener.onSwitch(isSwitchOn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSwitchOn() {
        return isSwitchOn;
    }
}
