/*
 * Paints a tab shape in two passes that share one Paint, Path and RectF: first a filled white body
 * whose right end is a half-ellipse, then an inset dashed outline along the top, the rounded end
 * and the bottom, left open on the left side. Only the size of the bounds is used, and drawing
 * starts at the canvas origin.
 */
package com.dratevan.dev.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.util.LNDimensionUtil;

public class ArcTabDrawable extends Drawable {

    private static final float ARC_RADIUS = LNDimensionUtil.dp2px(28F);
    private static final float DASH_ON = LNDimensionUtil.dp2px(6F);
    private static final float DASH_OFF = LNDimensionUtil.dp2px(6F);
    private static final float STROKE_WIDTH = LNDimensionUtil.dp2px(2F);
    private static final float INSET = LNDimensionUtil.dp2px(4F);
    private static final float ARROW_SIZE = LNDimensionUtil.dp2px(26F);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private RectF rect = new RectF();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        // Clears the stroke width and dash effect left by the previous draw's outline pass, which
        // the body fill would otherwise pick up.
        paint.reset();
        paint.setAntiAlias(true);

        path.reset();
        rect.setEmpty();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#FFFFFF"));
        rect.left = (float) width - ARC_RADIUS * 2F;
        rect.top = 0F;
        rect.right = (float) width;
        rect.bottom = height;
        // The reset path starts at (0, 0). Example: a width of 300 px and an ARC_RADIUS of 56 px
        // give a top edge running to x = 244, which is the top of the oval spanning x 188 to 300.
        path.lineTo((float) width - ARC_RADIUS, 0F);
        // Starting at the top (-90 degrees), a 180-degree clockwise sweep traces the oval's right
        // half down to its bottom point.
        path.addArc(rect, -90F, 180F);
        path.lineTo(0F, height);
        path.lineTo(0F, 0F);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#F7DFDF"));
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setPathEffect(new DashPathEffect(new float[]{DASH_ON, DASH_OFF}, 0F));

        path.reset();
        rect.setEmpty();
        // This oval uses ARROW_SIZE plus the inset; its top centre, at width - ARROW_SIZE - INSET,
        // is where the top dashed segment ends.
        rect.left = (float) width - ARROW_SIZE * 2F - INSET;
        rect.top = INSET;
        rect.right = (float) width - INSET;
        rect.bottom = (float) height - INSET;

        path.moveTo(0F, INSET);
        path.lineTo((float) width - ARROW_SIZE - INSET, INSET);
        path.addArc(rect, -90F, 180F);
        path.lineTo(0F, (float) height - INSET);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
