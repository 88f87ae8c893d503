/*
 * Draws a semi-transparent rounded pill near the top-right of the screen with a centred label, and
 * counts down from 6 seconds once start() is called. Each timer tick rewrites the label and calls
 * invalidate(), so onDraw repaints with the new text, and when the timer ends the registered
 * CountDownTimerListener is told. onSizeChanged must run before onDraw because it builds the
 * rectangle that onDraw draws into, and onViewDestroy cancels a running countdown.
 */
package com.talnobex.inmobi;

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
    // 圆角背景颜色
    private static final int BORDER_COLOR = 0x6B000000;
    // 中间文字颜色
    private static final int TEXT_COLOR = 0xffffffff;
    /**
     * Paint for the rounded background; its final style is FILL, because the later setStyle call
     * replaces the STROKE set just before it.
     */
    private Paint paint;
    private RectF rectF;
    private TextPaint textPaint;
    /**
     * Label shown until the first tick replaces it with the seconds left followed by the same
     * word.
     */
    private String textMsg = "跳过";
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
            int width = wm.getDefaultDisplay().getWidth();
            // The rectangle comes from the display width, not from w or h: on a 1080-pixel-wide
            // display it spans x 850 to 1000 and y 50 to 115, a 150 by 65 pill whose right edge is
            // 80 pixels from the screen edge.
            rectF = new RectF(width - 150 - 80, 50, width - 80, 115);
        } catch (Exception e) {

        }



    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // 中间文字
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Baseline that centres the text vertically: the rectangle's midpoint minus half of
        // (fontMetrics.bottom + fontMetrics.top), where top is negative, so the glyphs sit in the
        // middle of the pill rather than above it.
        float textBaseLineY = (rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // A corner radius of 50 on both axes is more than half the 65-pixel height, so the ends
        // come out fully rounded.
        canvas.drawRoundRect(rectF, 50, 50, paint);
        canvas.restore();
        canvas.drawText(textMsg, rectF.centerX(), textBaseLineY, textPaint);
    }

    public void start() {
        // 6000 ms in total with 1000 ms ticks; integer division truncates, so a tick at 5990 ms
        // left shows 5, not 6.
        countDownTimer =new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textMsg = millisUntilFinished / 1000 + " | 跳过";
                invalidate();
            }

            @Override
            public void onFinish() {
                // Without a registered listener the countdown ends silently.
                if (listener != null) {
                    listener.onFinishCount();
                }
            }
        }.start();

    }

    private CountDownTimerListener listener;

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    public interface CountDownTimerListener {
        void onFinishCount();
    }


    public void onViewDestroy() {
        // Guards a call made before start(), when no timer exists yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
