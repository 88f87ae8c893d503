/*
 * Draws a rounded, translucent "跳过" badge near the top-right and counts down from six seconds,
 * rewriting its text each second and notifying a listener when the count ends. Callers set the
 * listener, call start, and call onViewDestroy to cancel the timer. The badge rectangle is only
 * built in onSizeChanged from the display width, so onDraw depends on a size change having
 * happened first.
 */
package com.talnobex.xunfei;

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

/**
 * 自定义倒计时view 用户展示和用户交互.
 */
public class CountDownView extends View {

    private Paint paint;
    private TextPaint textPaint;
    private RectF rectF;

    private CountDownTimer countDownTimer;
    private String textMsg = "跳过"; //默认text

    private CountDownTimerListener listener;

    /**
     * ARGB values: alpha 0x6b gives a translucent black badge, and TEXT_COLOR is opaque white.
     */
    private static final int BORDER_COLOR = 0x6b000000;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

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
        paint.setStyle(Paint.Style.STROKE);// 设置空心
        paint.setStrokeWidth(5f);
        paint.setColor(BORDER_COLOR);
        // FILL replaces the STROKE style set above, so the badge is drawn filled and the stroke
        // width has no visible effect.
        paint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(35f);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 通过onSizeChanged 获取屏幕的宽度，实现右上角定位
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            // Example: a 1080-pixel-wide display gives left 850, right 1000, top 50 and bottom
            // 115, a 150×65 badge ending 80 pixels from the right edge. These are view
            // coordinates, so the badge lands top-right only if the view spans the screen.
            rectF = new RectF(screenWidth - 150 - 80, 50, screenWidth - 80, 115);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top; // 顶部距离 baseline 的距离
        float bottom = fontMetrics.bottom; // 底部距离 baseLine 的距离
        // top is negative and bottom positive. Example: for a rect from 50 to 115 with top -37 and
        // bottom 10, the baseline is (165 - (-27)) / 2 = 96.
        float baselineY = (rectF.bottom + rectF.top - bottom - top) / 2; // 文字在矩形内垂直居中

        canvas.drawRoundRect(rectF, 50, 50, paint);

        canvas.restore();

        canvas.drawText(textMsg, rectF.centerX(), baselineY, textPaint);
    }

    /**
     * 开始倒数
     */
    public void start() {
        // Six seconds with one-second ticks. Integer division shows whole seconds left, so 4999 ms
        // displays "4 | 跳过".
        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textMsg = (millisUntilFinished / 1000) + " | 跳过";
                invalidate();
            }

            @Override
            public void onFinish() {
                // Without a listener the countdown just stops at the last text.
                if (listener != null) {
                    listener.onFinishCount();
                }
            }
        }.start();
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    /**
     * 结束销毁
     */
    public void onViewDestroy() {
        // Cancelling does not call the listener, so no finish event follows.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public interface CountDownTimerListener {
        void onFinishCount();
    }
}
