/*
 * Draws a rounded "skip" label with a countdown and notifies a listener when the count runs out.
 * init prepares the paints, onSizeChanged places the label's rectangle near the top right of the
 * screen, and onDraw paints it with the current text. start runs a six-second timer whose ticks
 * rewrite the text and redraw the view. onViewDestroy cancels the timer so the finish callback
 * does not fire.
 */
package com.talnobex.bd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

public class CountDownView extends View {
    /**
     * ARGB colour: translucent black fill behind the text.
     */
    private static final int BORDER_COLOR = 0x6b000000;
    private static final int TEXT_COLOR = 0xffffffff;
    private String textMsg = "跳过";
    private Paint paint;
    private TextPaint textPaint;
    private RectF rectF;
    private CountDownTimer countDownTimer;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(BORDER_COLOR);
        // The later FILL call replaces STROKE, so the rounded rect is drawn filled and the stroke
        // width has no visible effect.
        paint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(35);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int screenWidth=wm.getDefaultDisplay().getWidth();
            // Uses the screen width, not the view's: on a 1080 px screen the rect spans 850 to
            // 1000 horizontally and 50 to 115 vertically, 80 px in from the right edge.
            rectF = new RectF(screenWidth - 80-150, 50, screenWidth-80, 115);
        }catch (Exception e){

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Font metrics top is negative and bottom positive, so subtracting both from the rect's
        // top plus bottom centres the glyph box: for a rect from 50 to 115 with metrics of -40 and
        // 10, baseline is (165 + 40 - 10) / 2 = 97.5.
        Paint.FontMetrics fontMetrics  = textPaint.getFontMetrics();
        // 计算文本 text vertical distance
        float baseline = (rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2;

        canvas.drawRoundRect(rectF, 50, 50, paint);
        canvas.restore();
        canvas.drawText(textMsg, rectF.centerX(), baseline, textPaint);
    }

    /**
     * Counts 6000 ms in 1000 ms steps, and each tick shows the whole seconds left, truncated:
     * 4,990 ms left shows "4 | 跳过" ("skip"). The view is redrawn after every text change.
     */
    public void start() {
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                String timer = l / 1000 + " | 跳过";
                textMsg = timer;
                invalidate();
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinishCount();
                }
            }
        }.start();
    }

    /**
     * Stops further ticks and the finish callback, so a caller that dismisses on its own does not
     * get a second finish notification.
     */
    public void onViewDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; onFinish skips the call when no listener is set.
     */
    private CountDownTimerListener listener;

    public interface CountDownTimerListener {
        public void onFinishCount();
    }
}
