/*
 * An image view that paints its drawn content with a vertical two-colour gradient from SkinHelper,
 * keeping the image's shape but replacing its colours. onDraw renders the image into an offscreen
 * layer, then fills the whole view with the gradient in SRC_IN mode, so only pixels the image
 * covered survive. Size changes and skin changes mark the cached shader stale, so the next draw
 * rebuilds it.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dratevan.dev.skin.SkinHelper;

import skin.support.widget.SkinCompatSupportable;

public class GradientImageView extends AppCompatImageView implements SkinCompatSupportable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Shader gradientShader;
    private boolean dirty;

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The separate layer makes SRC_IN blend against the image alone rather than against
        // whatever lies beneath the view.
        int layer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // 绘制渐变
        int width = getWidth();
        int height = getHeight();
        // The shader is reused between frames. It is rebuilt only when none exists yet or after
        // applySkin or a size change marked it dirty.
        if (null == gradientShader || dirty) {
            // Both end points sit at width / 2, so the gradient runs from top (colour 0) to bottom
            // (colour 1), and CLAMP holds the end colours outside that span.
            gradientShader = new LinearGradient(width / 2, 0, width / 2, height, SkinHelper.getGradientColor0(), SkinHelper.getGradientColor1(), Shader.TileMode.CLAMP);
        }
        dirty = false;
        // reset also clears the anti-alias flag set at construction, so the flag is set again.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setShader(gradientShader);
        paint.setXfermode(xfermode);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dirty = true;
    }

    @Override
    public void applySkin() {
        timber.log.Timber.d("applySkin() called");
        markDirty();
    }

    private void markDirty() {
        dirty = true;
        invalidate();
    }
}
