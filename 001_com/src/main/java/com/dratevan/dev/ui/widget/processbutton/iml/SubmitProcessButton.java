package com.dratevan.dev.ui.widget.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that shows a task's progress: 0 is the idle state with the button's own text, 1..99
 * fill the button from the left with the percentage as text, 100 is done and -1 a failure.
 */
public class SubmitProcessButton extends AppCompatButton {

    private final CharSequence normalText;

    private final Paint progressPaint = new Paint();

    private int progress;

    public SubmitProcessButton(Context context) {
        this(context, null);
    }

    public SubmitProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalText = getText();
        progressPaint.setColor(Color.argb(80, 0, 150, 136));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progress == 0) {
            setText(normalText);
        } else if (progress >= 100) {
            setText("已完成");
        } else if (progress < 0) {
            setText("失败，重试");
        } else {
            setText(progress + "%");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0 && progress < 100) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
