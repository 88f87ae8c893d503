package com.dratevan.dev.ui.widget.eggshell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.PathParser;

/**
 * Draws glyphs given in SVG path syntax: first each outline is traced from its start in its trace
 * colour over the rest drawn in its residue colour, then the glyphs fade in with the fill colour.
 * The glyphs hang from the origin (their top centre). The animation starts once the view is laid
 * out; {@link #reset()} starts it again. Listeners hear each state as it begins.
 */
public class AnimatedSvgView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_TRACE_STARTED = 1;
    public static final int STATE_FILL_STARTED = 2;
    public static final int STATE_FINISHED = 3;

    private static final long TRACE_TIME = 2000;
    private static final long FILL_TIME = 1000;

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path[] glyphs = new Path[0];
    private float[] lengths = new float[0];
    private final RectF bounds = new RectF();
    private float originX, originY;
    private int fillColor;
    private int[] traceColors = new int[0];
    private int[] traceResidueColors = new int[0];
    private OnStateChangeListener listener;
    private int state = STATE_NOT_STARTED;
    private long startTime = -1;

    public AnimatedSvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGlyphStrings(String... glyphStrings) {
        glyphs = new Path[glyphStrings.length];
        lengths = new float[glyphStrings.length];
        bounds.setEmpty();
        RectF glyphBounds = new RectF();
        for (int i = 0; i < glyphStrings.length; i++) {
            glyphs[i] = PathParser.createPathFromPathData(glyphStrings[i]);
            PathMeasure glyphMeasure = new PathMeasure(glyphs[i], false);
            do {
                lengths[i] += glyphMeasure.getLength();
            } while (glyphMeasure.nextContour());
            glyphs[i].computeBounds(glyphBounds, true);
            bounds.union(glyphBounds);
        }
        requestLayout();
    }

    public void setOrigin(float x, float y) {
        originX = x;
        originY = y;
        requestLayout();
    }

    public void setFillPaints(int color) {
        fillColor = color;
    }

    public void setTraceColors(int[] colors) {
        traceColors = colors;
    }

    public void setTraceResidueColors(int[] colors) {
        traceResidueColors = colors;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /** Back to the first state and the animation anew. */
    public void reset() {
        startTime = -1;
        changeState(STATE_NOT_STARTED);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) Math.ceil(originX + bounds.width() / 2), widthMeasureSpec),
                resolveSize((int) Math.ceil(originY + bounds.height()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (glyphs.length == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
            changeState(STATE_TRACE_STARTED);
        }
        long elapsed = now - startTime;
        canvas.save();
        canvas.translate(originX - bounds.centerX(), originY - bounds.top);
        float traced = Math.min(1f, elapsed / (float) TRACE_TIME);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < glyphs.length; i++) {
            if (traceResidueColors.length > 0) {
                paint.setColor(traceResidueColors[i % traceResidueColors.length]);
                canvas.drawPath(glyphs[i], paint);
            }
            if (traceColors.length > 0) {
                Path segment = new Path();
                float remaining = traced * lengths[i];
                PathMeasure measure = new PathMeasure(glyphs[i], false);
                do {
                    measure.getSegment(0, remaining, segment, true);
                    remaining -= measure.getLength();
                } while (remaining > 0 && measure.nextContour());
                paint.setColor(traceColors[i % traceColors.length]);
                canvas.drawPath(segment, paint);
            }
        }
        if (elapsed > TRACE_TIME) {
            changeState(STATE_FILL_STARTED);
            float filled = Math.min(1f, (elapsed - TRACE_TIME) / (float) FILL_TIME);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            paint.setAlpha((int) (filled * (fillColor >>> 24)));
            for (Path glyph : glyphs) {
                canvas.drawPath(glyph, paint);
            }
        }
        canvas.restore();
        if (elapsed < TRACE_TIME + FILL_TIME) {
            postInvalidateOnAnimation();
        } else {
            changeState(STATE_FINISHED);
        }
    }

    private void changeState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }
}
