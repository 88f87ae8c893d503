/*
 * Container that draws a count badge over its children in the top-right corner. Counts 1 to 9 get
 * a circle, 10 to 99 a pill three radii wide, and anything above 99 a wider pill that reads "99+";
 * 0 or a negative count draws nothing. setCount stores the value and invalidates, and dispatchDraw
 * paints the badge after the children so it sits on top. The constructor widens the padding so the
 * children leave room for the badge.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.util.LNDimensionUtil;

/**
 * Description: 显示各种角标（+数字）
 * 一位数角标形状为圆形，两位数为rect，且两端是圆的
 * 3位数的以“99+”显示
 */

public class LNCountContainer extends ConstraintLayout {

    /**
     * Badge sizes are computed once when the class loads and truncated to int, so any fractional
     * pixels are dropped.
     */
    private static final int RADIUS = (int)LNDimensionUtil.dp2px(8);
    private static final int OFFSET = (int)LNDimensionUtil.dp2px(3);
    private static final int STROKE_WIDTH = (int)LNDimensionUtil.dp2px(2);

    private int count;

    private Paint mFillPaint;    //正常角标的填充色
    private Paint mStrokePaint; //正常角标的描边色
    private Paint mTextPaint;    //角标的字体
    private RectF mCountRectF;    //多位数角标的矩形区域

    public LNCountContainer(Context context, AttributeSet attrs){
        super(context, attrs);
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCountRectF = new RectF();

        mFillPaint.setColor(Color.parseColor("#FFFD536E"));
        mFillPaint.setStyle(Paint.Style.FILL);

        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(STROKE_WIDTH);

        resetPadding();
    }

    /**
     * Adds RADIUS minus OFFSET to each side, on top of the padding given in XML. If RADIUS were 24
     * px and OFFSET 9 px, each side would gain 15 px. The badge, drawn from the view's own edge,
     * would then overlap the content by the OFFSET amount.
     */
    private void resetPadding(){
        setPadding(
                getPaddingLeft() + RADIUS - OFFSET,
                getPaddingTop() + RADIUS - OFFSET,
                getPaddingRight() + RADIUS - OFFSET,
                getPaddingBottom() + RADIUS - OFFSET
        );
    }

    /**
     * Any int is accepted, and the redraw decides which badge shape to use. A count of 0 or less
     * simply shows no badge.
     */
    public void setCount(int num){
        count = num;
        invalidate();
    }

    public int getCount(){
        return count;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        mTextPaint.setColor(Color.WHITE);
        // The text size is derived from RADIUS (already in pixels), so changing RADIUS also
        // changes it: 12dp text, whose digits (about 8dp high) sit centred in the badge with
        // their baseline at 1.5 * RADIUS.
        mTextPaint.setTextSize(RADIUS * 1.5f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // getRight() - getLeft() is the view width, so a centre at (width - RADIUS, RADIUS) makes
        // the circle touch the top and right edges. The white stroke is drawn first, and the fill,
        // shrunk by half the stroke width, is painted over the inner half of the ring.
        if(count > 0 && count < 10){    //1位数---圆形
            canvas.drawCircle(getRight() - getLeft() - RADIUS , RADIUS, RADIUS, mStrokePaint);
            canvas.drawCircle(getRight() - getLeft() - RADIUS , RADIUS, RADIUS - STROKE_WIDTH / 2.f, mFillPaint);
            canvas.drawText(String.valueOf(count), getRight() - getLeft() - RADIUS , RADIUS + RADIUS * 0.5f , mTextPaint);
        }

        // The three ranges do not overlap, so at most one badge shape is drawn per frame.
        if(count >= 10 && count <= 99){   //2位数---Rect
            // The pill is 3 RADIUS wide and 2 RADIUS high, flush with the top-right corner. A
            // corner radius of RADIUS gives it fully round ends, and the text x of width minus 1.5
            // RADIUS is its horizontal centre.
            mCountRectF.left = getRight() - getLeft() - RADIUS * 3;
            mCountRectF.top = 0;
            mCountRectF.right = getRight() - getLeft();
            mCountRectF.bottom = RADIUS * 2;
            canvas.drawRoundRect(mCountRectF, RADIUS, RADIUS, mStrokePaint);
            // The rectangle is inset by half the stroke width and the corner radius is reduced by
            // the same amount. This keeps the fill inside the white ring and its curve concentric
            // with the ring.
            mCountRectF.left += STROKE_WIDTH / 2.f;
            mCountRectF.top += STROKE_WIDTH / 2.f;
            mCountRectF.right -= STROKE_WIDTH / 2.f;
            mCountRectF.bottom -= STROKE_WIDTH / 2.f;
            canvas.drawRoundRect(mCountRectF,
                    RADIUS - STROKE_WIDTH / 2.f, RADIUS - STROKE_WIDTH / 2.f, mFillPaint);
            canvas.drawText(String.valueOf(count), getRight() - getLeft() - RADIUS - RADIUS * 0.5f , RADIUS + RADIUS * 0.5f , mTextPaint);
        }

        if(count > 99){     //3位数---Rect 而且显示“99+”
            // The pill is 4 RADIUS wide to fit three characters, and the "99+" text is centred at
            // width minus 2 RADIUS, the middle of the pill.
            mCountRectF.left = getRight() - getLeft() - RADIUS * 4;
            mCountRectF.top = 0;
            mCountRectF.right = getRight() - getLeft();
            mCountRectF.bottom = RADIUS * 2;
            canvas.drawRoundRect(mCountRectF, RADIUS, RADIUS, mStrokePaint);
            mCountRectF.left += STROKE_WIDTH / 2.f;
            mCountRectF.top += STROKE_WIDTH / 2.f;
            mCountRectF.right -= STROKE_WIDTH / 2.f;
            mCountRectF.bottom -= STROKE_WIDTH / 2.f;
            canvas.drawRoundRect(mCountRectF,
                    RADIUS - STROKE_WIDTH / 2.f, RADIUS - STROKE_WIDTH / 2.f, mFillPaint);
            canvas.drawText("99+", getRight() - getLeft() - RADIUS - RADIUS , RADIUS + RADIUS * 0.5f , mTextPaint);
        }
    }
}
