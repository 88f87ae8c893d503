/*
 * Dims a screen by painting translucent black over the area above the visible window frame and
 * over the middle content band, leaving a 48dp header strip and a bottom strip of theme-defined
 * tab height uncovered. On each draw it reads the window's visible frame top and the tab_height
 * attribute, lays out four stacked rectangles from them, fills them, and then draws the child
 * views over the result.
 */
package com.dratevan.dev.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

/** 半透明遮罩，留出标题栏和底部标签栏区域. */
public class LNMaskView extends ConstraintLayout {
    /**
     * Reused on every draw to receive the decor view's visible display frame; only its top edge is
     * used.
     */
    private Rect windowFrame = new Rect();
    private Rect topMaskRect = new Rect();
    private Rect headerRect = new Rect();
    private Rect contentRect = new Rect();
    private Rect bottomMaskRect = new Rect();
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LNMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int top = 0;
        int tabHeight = 0;
        TypedArray typedArray = null;
        try {
            if (getContext() instanceof Activity) {
                ((Activity) getContext())
                        .getWindow()
                        .getDecorView()
                        .getWindowVisibleDisplayFrame(windowFrame);
                top = windowFrame.top;
            }

            int[] attrs = {R.attr.tab_height};
            typedArray = getContext().obtainStyledAttributes(attrs);
            tabHeight = (int) typedArray.getDimension(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            top = 0;
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        int width = getWidth();
        int height = getHeight();

        // Example: top 72, dp2px(48) giving 144, height 2000 and tabHeight 150 give bands 0–72,
        // 72–216, 216–1850 and 1850–2000.
        topMaskRect.set(0, 0, width, top);
        headerRect.set(0, top, width, (int) (top + LNDimensionUtil.dp2px(48.0F)));
        contentRect.set(0, (int) (top + LNDimensionUtil.dp2px(48.0F)), width, height - tabHeight);
        bottomMaskRect.set(0, height - tabHeight, width, height);

        maskPaint.setStyle(Paint.Style.FILL);

        // 0x99 alpha is about 60% opaque black.
        maskPaint.setColor(Color.parseColor("#99000000"));
        canvas.drawRect(topMaskRect, maskPaint);

        // A transparent fill with the paint's default blending changes nothing, so the header band
        // keeps whatever lies beneath.
        maskPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(headerRect, maskPaint);

        maskPaint.setColor(Color.parseColor("#99000000"));
        canvas.drawRect(contentRect, maskPaint);

        maskPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(bottomMaskRect, maskPaint);
        // Children are drawn after the mask, so they appear above it.
        super.dispatchDraw(canvas);
    }
}
