package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Who is in the shared film room: two dots, me on the left and the other on the right, green while
 * online and grey while away.
 */
public class FilmStatusView extends View {

    private static final int ONLINE = Color.rgb(76, 175, 80);

    private static final int OFFLINE = Color.rgb(158, 158, 158);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean meOnline;

    private boolean otherOnline;

    public FilmStatusView(Context context) {
        this(context, null);
    }

    public FilmStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeOnline(boolean online) {
        meOnline = online;
        invalidate();
    }

    public void setOtherOnline(boolean online) {
        otherOnline = online;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = (int) (10 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(dot * 3, widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth() / 6f, getHeight() / 2f);
        paint.setColor(meOnline ? ONLINE : OFFLINE);
        canvas.drawCircle(r, getHeight() / 2f, r, paint);
        paint.setColor(otherOnline ? ONLINE : OFFLINE);
        canvas.drawCircle(getWidth() - r, getHeight() / 2f, r, paint);
    }
}
