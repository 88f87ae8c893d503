/*
 * Draws a rounded card with semicircular notches cut into its left and right edges at a fixed
 * height, plus a dashed line joining the notches. Each draw paints two layers: a blurred shadow
 * shape inset 20dp, then the white shape inset 16dp over it. The paint, the bounds rectangle and
 * the three paths are reused and reset on every draw. setAlpha and setColorFilter have no effect,
 * and the drawable reports itself as translucent.
 */
package com.dratevan.dev.ui.widget;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.util.LNDimensionUtil;

public class DashedBubbleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    private final Path bubblePath = new Path();

    private final Path leftArcPath = new Path();

    private final Path rightArcPath = new Path();

    private final MaskFilter blurMask;

    private static final float RADIUS = LNDimensionUtil.dp2px(16);

    private static final float ARC_RADIUS = LNDimensionUtil.dp2px(10);

    private static final float INSET = LNDimensionUtil.dp2px(20);

    private static final float INSET_SHADOW = LNDimensionUtil.dp2px(16);

    /**
     * Both notches are centered at this fixed y, however tall the bounds are.
     */
    private static final int CENTER_Y = LNDimensionUtil.dp2pxInt(256);

    private static final float DASH_ON = LNDimensionUtil.dp2px(4);

    private static final float DASH_OFF = LNDimensionUtil.dp2px(6);

    public DashedBubbleDrawable() {
        // SOLID blur keeps the shape's inside opaque and blurs only outward, with radius 16dp*4/5
        // = 12.8dp. The shadow shape is inset 4dp more than the white shape, so about 8.8dp of
        // blur shows beyond the white edge.
        blurMask = new BlurMaskFilter(RADIUS * 4 / 5, BlurMaskFilter.Blur.SOLID);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Only the width and height of the bounds are used; all shapes are placed from the canvas
        // origin, not from rect.left and rect.top.
        Rect rect = getBounds();
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        //陰影
        paint.reset();
        // reset clears the anti-alias flag given to the constructor, so it is set again here.
        paint.setAntiAlias(true);
        bounds.setEmpty();
        paint.setColor(Color.parseColor("#8B0000"));
        paint.setStyle(Paint.Style.FILL);
        bubblePath.reset();
        bounds.left = INSET;
        bounds.top = INSET;
        bounds.right = width - INSET;
        bounds.bottom = height - INSET;
        bubblePath.addRoundRect(bounds, RADIUS, RADIUS, Path.Direction.CW);
        leftArcPath.reset();
        leftArcPath.moveTo(INSET, CENTER_Y - ARC_RADIUS);
        bounds.left = -ARC_RADIUS + INSET;
        bounds.top = CENTER_Y - ARC_RADIUS;
        bounds.right = ARC_RADIUS + INSET;
        bounds.bottom = CENTER_Y + ARC_RADIUS;
        // A start angle of -90 with a sweep of 180 gives the circle's right half, which lies
        // inside the card; the XOR below removes it as the left notch.
        leftArcPath.addArc(bounds, -90, 180);
        rightArcPath.reset();
        rightArcPath.moveTo(width, CENTER_Y + ARC_RADIUS);
        bounds.left = width - ARC_RADIUS - INSET;
        bounds.top = CENTER_Y - ARC_RADIUS;
        bounds.right = ARC_RADIUS + width - INSET;
        bounds.bottom = CENTER_Y + ARC_RADIUS;
        // A start angle of 90 with a sweep of 180 gives the left half of a circle centered on the
        // right inset edge, which XOR cuts out as the right notch.
        rightArcPath.addArc(bounds, 90, 180);
        bubblePath.op(leftArcPath, Path.Op.XOR);
        bubblePath.op(rightArcPath, Path.Op.XOR);
        paint.setMaskFilter(blurMask);
        canvas.drawPath(bubblePath, paint);
        // Cleared so that the white layer and the dashed line are drawn sharp.
        paint.setMaskFilter(null);
        //白色气泡
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        bubblePath.reset();
        bounds.left = INSET_SHADOW;
        bounds.top = INSET_SHADOW;
        bounds.right = width - INSET_SHADOW;
        bounds.bottom = height - INSET_SHADOW;
        bubblePath.addRoundRect(bounds, RADIUS, RADIUS, Path.Direction.CW);
        leftArcPath.reset();
        leftArcPath.moveTo(INSET_SHADOW, CENTER_Y - ARC_RADIUS);
        bounds.left = -ARC_RADIUS + INSET_SHADOW;
        bounds.top = CENTER_Y - ARC_RADIUS;
        bounds.right = ARC_RADIUS + INSET_SHADOW;
        bounds.bottom = CENTER_Y + ARC_RADIUS;
        leftArcPath.addArc(bounds, -90, 180);
        rightArcPath.reset();
        rightArcPath.moveTo(width, CENTER_Y + ARC_RADIUS);
        bounds.left = width - ARC_RADIUS - INSET_SHADOW;
        bounds.top = CENTER_Y - ARC_RADIUS;
        bounds.right = ARC_RADIUS + width - INSET_SHADOW;
        bounds.bottom = CENTER_Y + ARC_RADIUS;
        rightArcPath.addArc(bounds, 90, 180);
        bubblePath.op(leftArcPath, Path.Op.XOR);
        bubblePath.op(rightArcPath, Path.Op.XOR);
        canvas.drawPath(bubblePath, paint);
        //虚线区域
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFECF2"));
        paint.setStrokeWidth(LNDimensionUtil.dp2px(2));
        paint.setPathEffect(new DashPathEffect(new float[]{DASH_ON, DASH_OFF}, DASH_ON));
        // The line runs between the inner edges of the white shape's notches, from 26dp to width
        // minus 26dp; the phase of DASH_ON shifts where the dash pattern starts.
        canvas.drawLine(ARC_RADIUS + INSET_SHADOW, CENTER_Y, width - ARC_RADIUS - INSET_SHADOW, CENTER_Y, paint);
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
