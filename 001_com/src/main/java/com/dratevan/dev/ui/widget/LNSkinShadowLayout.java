/*
 * Draws a blurred shadow and a rounded background behind a LinearLayout's children, using colors
 * from XML resource ids that are resolved through the skin support library. applySkinColors
 * resolves the colors at construction and on each skin change. dispatchDraw paints the shadow
 * rectangle, then the background, and then the children on top. One Paint is shared by both
 * shapes, with the mask filter switched between them.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 可以换肤的阴影布局
 */
public class LNSkinShadowLayout extends LinearLayout implements SkinCompatSupportable {

    private static final String TAG = "LNSkinShadowLayout";
    /**
     * Example at density 2: offset 20px, radius 16px, inset 20 + 16/2 = 28px.
     */
    private static final int shadowOffset = (int) LNDimensionUtil.dp2px(10);
    private static final int shadowRadius = (int) LNDimensionUtil.dp2px(8);
    private static final int shadowInset = shadowOffset + shadowRadius / 2;

    private int bgColor = 0xFFFFFFFF;
    /**
     * Both colors default to opaque white until resource ids resolve.
     */
    private int shadowColor = 0xFFFFFFFF;

    private int bgResId = 0;
    private int shadowResId = 0;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The blur radius is 1.5 times shadowRadius, 24px at density 2. SOLID keeps the inside opaque
     * and blurs outward.
     */
    private MaskFilter blurFilter = new BlurMaskFilter(shadowRadius * 3.0f / 2.0f, BlurMaskFilter.Blur.SOLID);

    private RectF bgRect = new RectF();
    private RectF shadowRect = new RectF();

    public LNSkinShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses a software layer so the blur mask filter set in dispatchDraw is applied; hardware
        // acceleration does not apply mask filters on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LNSkinShadowLayout);
        if (typedArray.hasValue(0)) {
            bgResId = typedArray.getResourceId(0, 0);
        }
        if (typedArray.hasValue(1)) {
            shadowResId = typedArray.getResourceId(1, 0);
        }
        typedArray.recycle();
        applySkinColors();
    }


    /**
     * Updates the colors only; applySkin adds the invalidate needed to repaint.
     */
    private void applySkinColors() {
        bgResId = SkinCompatHelper.checkResourceId(bgResId);
        shadowResId = SkinCompatHelper.checkResourceId(shadowResId);
        if (bgResId != 0) {
            bgColor = SkinCompatResources.getColor(getContext(), bgResId);
        }

        if (shadowResId != 0) {
            shadowColor = SkinCompatResources.getColor(getContext(), shadowResId);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Subtracting the bounds gives this view's own width and height, since the canvas is in
        // local coordinates.
        int left = getLeft();
        int top = getTop();
        int right = getRight();
        int bottom = getBottom();


        bgRect.left = shadowOffset;
        bgRect.top = shadowOffset;
        // Example for a 200px wide view at density 2: the background spans x 20 to 180.
        bgRect.right = right - left - shadowOffset;
        bgRect.bottom = bottom - top - shadowOffset;


        shadowRect.left = shadowInset;
        shadowRect.top = shadowInset;
        // With the same example, the shadow spans x 28 to 172, and the 24px blur carries it past
        // the background edge.
        shadowRect.right = right - left - shadowInset;
        shadowRect.bottom = bottom - top - shadowInset;
        paint.setColor(shadowColor);
        paint.setMaskFilter(blurFilter);
        canvas.drawRect(shadowRect, paint);

        paint.setColor(bgColor);
        // Cleared so the background is drawn sharp and not blurred.
        paint.setMaskFilter(null);
        canvas.drawRoundRect(bgRect, shadowRadius, shadowRadius, paint);
        // Called last so the children draw over the shadow and background.
        super.dispatchDraw(canvas);
    }

    @Override
    public void applySkin() {
        applySkinColors();
        // Repaints because applySkinColors only changes the fields.
        invalidate();
    }
}
