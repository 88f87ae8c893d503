/*
 * Draws a short underline beneath one of seven equal day cells, taking cell width, height and
 * paint from CalendarSurface. setDownIndex or setDownDate picks the cell and triggers a redraw.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class CalendarDownView extends View {
    private CalendarSurface mSurface;
    private int mDownIndex = -1;

    public CalendarDownView(Context context) {
        super(context);
        init(context);
    }

    public CalendarDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context){
        mSurface = CalendarSurface.getInstance(context);
    }

    public void setDownIndex(int downIndex) {
        mDownIndex = downIndex;
        this.invalidate();
    }


    public void setDownDate(Date downDate){
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(downDate);
        // Calendar numbers days from Sunday = 1 to Saturday = 7, so subtracting one gives indexes
        // 0 (Sunday) to 6.
        int year = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        setDownIndex(year);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawIndex(canvas);
        super.onDraw(canvas);
    }

    private void drawIndex(Canvas canvas) {
        // Indexes outside 0..6, including the initial -1, draw nothing.
        if (mDownIndex < 0 || mDownIndex > 6) {
        } else {
            // The line covers the middle two thirds of the cell: with cellWidth 60 and index 2 it
            // runs from 130 to 170, drawn at half of downBoard in height.
            float startX = mSurface.cellWidth * (mDownIndex) + mSurface.cellWidth * 1.0f / 6;
            float endX = startX + mSurface.cellWidth * 2.0f / 3;
            float Y = mSurface.downBoard / 2.0f;
            canvas.drawLine(startX, Y, endX, Y, mSurface.downPaint);
        }
    }
}
