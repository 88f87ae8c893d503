/*
 * Draws a white rounded card with a blurred coloured glow around it. It first fills a rounded
 * rectangle through a solid blur mask, then draws a slightly larger unblurred white rounded
 * rectangle on top. Only the size of the bounds is used.
 */
package com.dratevan.dev.ui.widget;

import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.util.LNDimensionUtil;

public class BlurredRoundRectDrawable extends Drawable {
	
	private static final float CORNER_RADIUS = LNDimensionUtil.dp2px(20F);
	private static final float SHADOW_INSET = LNDimensionUtil.dp2px(20F);
	private static final float INNER_INSET = LNDimensionUtil.dp2px(16F);
	
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * The blur radius is dp2px(16) * 4 / 5, about 12.8 dp. That fits inside the 20 dp inset of the
	 * shadow shape, so the glow is not cut off at the bounds.
	 */
	private final MaskFilter blurFilter = new BlurMaskFilter(LNDimensionUtil.dp2px(20F - 4F) * 4F / 5F, Blur.SOLID);
	
	@Override
	public void draw(@NonNull Canvas canvas) {
		Rect bounds = getBounds();
		int width = bounds.right - bounds.left;
		int height = bounds.bottom - bounds.top;
		
		paint.reset();
		paint.setAntiAlias(true);
		rect.setEmpty();
		
		paint.setColor(Color.parseColor("#8B0000"));
		paint.setStyle(Style.FILL);
		paint.setMaskFilter(blurFilter);
		
		// The shadow shape sits 4 dp further in than the white card, so the card covers its body
		// and only the blur reaching past the card's edges shows.
		rect.left = SHADOW_INSET;
		rect.top = SHADOW_INSET;
		rect.right = width - SHADOW_INSET;
		rect.bottom = height - SHADOW_INSET;
		
		canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
		
		// The mask filter must be cleared here so the card itself is drawn sharp.
		paint.setMaskFilter(null);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		
		rect.left = INNER_INSET;
		rect.top = INNER_INSET;
		rect.right = width - INNER_INSET;
		rect.bottom = height - INNER_INSET;
		
		canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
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
