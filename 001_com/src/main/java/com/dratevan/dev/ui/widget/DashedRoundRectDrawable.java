/*
 * Draws a white rounded rectangle filling the bounds, then a dashed rounded outline 6 dp inside
 * it. One Paint and one RectF are reused between the two passes and across draws. Only the size of
 * the bounds is used, with drawing starting at the canvas origin.
 */
package com.dratevan.dev.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.util.LNDimensionUtil;

public class DashedRoundRectDrawable extends Drawable {

    private static final float CORNER_RADIUS = LNDimensionUtil.dp2px(20F);
    private static final float DASH_ON = LNDimensionUtil.dp2px(6F);
    private static final float DASH_OFF = LNDimensionUtil.dp2px(6F);
    private static final float STROKE_WIDTH = LNDimensionUtil.dp2px(2F);
    private static final float INSET = LNDimensionUtil.dp2px(6F);
    private static final float INNER_RADIUS = LNDimensionUtil.dp2px(18F);


    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        // Reset drops the stroke style, width and dash effect left by the previous outline pass
        // before the fill is drawn.
        paint.reset();
        paint.setAntiAlias(true);
        rect.setEmpty();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        rect.left = 0F;
        rect.top = 0F;
        rect.right = (float) width;
        rect.bottom = (float) height;
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#F7DFDF"));
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setPathEffect(new DashPathEffect(new float[]{DASH_ON, DASH_OFF}, 0F));

        // The 2 dp stroke is centred on this rectangle, so the dashes cover from 5 dp to 7 dp in
        // from each edge, leaving a white band outside them.
        rect.left = INSET;
        rect.top = INSET;
        rect.right = (float) width - INSET;
        rect.bottom = (float) height - INSET;
        canvas.drawRoundRect(rect, INNER_RADIUS, INNER_RADIUS, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave the corner areas of the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }

}
