/*
 * Draws a filled anti-aliased circle whose color and radius come from styled attributes, and sizes
 * itself to exactly the circle's diameter.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dratevan.dev.R;

public class LNDotView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;

    public LNDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads index 0 as the color (red by default) and index 1 as a dimension in pixels (8 by
        // default), truncated to an int.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LNDotView, 0, 0);

        try {
            // index 0: dot color, index 1: dot radius
            int color = array.getColor(0, Color.RED);
            paint.setColor(color);

            radius = (int)array.getDimension(1, 8f);
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measure specs and padding are overridden: a radius of 8 always gives a 16×16 view.
        int width = radius * 2;
        int height = radius * 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centering at (radius, radius) makes the circle touch all four edges.
        canvas.drawCircle(radius, radius, radius, paint);
    }
}
