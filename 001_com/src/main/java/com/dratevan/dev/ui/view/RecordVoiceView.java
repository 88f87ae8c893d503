/*
 * Draws a ring centered in the view, stroked with a mirrored red-to-white radial gradient.
 * onLayout recomputes the center, the ring radii taken from dimension resources and the shader on
 * every layout pass. onDraw depends on layout having run first, because the paint is created
 * there.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dratevan.dev.R;

public class RecordVoiceView  extends View{
	int centerX;
	int centerY;
	Paint paint;
	Shader radiaGrientShader;
	int blueColor;
	int inRadius;
	int outRadius;
	public RecordVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.create_voice_bg, typedValue, true);
        blueColor = typedValue.resourceId;
		// Both dimension resources are diameters, so halving them gives radii.
		outRadius =  (int) getResources().getDimension(R.dimen.create_voice_out_circle) / 2;
		inRadius = (int) getResources().getDimension(R.dimen.create_voice_in_cirle) / 2;
		paint = new Paint();
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		new Path();
		// The gradient is centered on the view and repeats, mirrored, every (outRadius - inRadius)
		// pixels, so the colors on the ring depend on where its radii fall within that repeat.
		radiaGrientShader = new RadialGradient(centerX , centerY ,outRadius - inRadius ,Color.RED ,
                Color.WHITE, Shader.TileMode.MIRROR);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			initView();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outRadius - inRadius);
		paint.setShader(radiaGrientShader);
		// The stroke is centered on the midpoint radius. With 50 and 30, the circle radius is 40,
		// and a 20 px stroke covers radii 30 to 50.
		int radious = (outRadius + inRadius) / 2;
		canvas.drawCircle(centerX, centerY, radious, paint);
		super.onDraw(canvas);
	}
}
