/*
 * Draws a diagonal stroke over a layout's children, from near the top-left to near the
 * bottom-right.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.util.LNDimensionUtil;

public class LNInvalidPriceView extends ConstraintLayout {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LNInvalidPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F1B795"));
        paint.setStrokeWidth(LNDimensionUtil.dp2px(2));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the line on top of the children. With a height of 50, p is 10,
        // so the line runs from (0, 10) to (width, 40).
        super.dispatchDraw(canvas);
        float p = (float) getMeasuredHeight() / 5;
        canvas.drawLine(0, p, getRight() - getLeft(), getBottom() - getTop() - p, paint);
    }
}
