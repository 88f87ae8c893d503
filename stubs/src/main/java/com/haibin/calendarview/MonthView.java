/* Stand-in for CalendarView (com.haibin.calendarview, not served): a month grid drawn by the app's MonthView, with scheme marks and month paging. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Six rows of seven day cells (Sunday first) of one month; subclasses draw each cell. */
public abstract class MonthView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    /** The current-month text paint. */
    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final List<Calendar> items = new ArrayList<>();
    Calendar selected;

    public MonthView(Context context) {
        super(context);
        mCurMonthTextPaint.setColor(Color.DKGRAY);
        mCurMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    void setup(int year, int month, Map<String, ? extends Calendar> schemes) {
        items.clear();
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, 1);
        day.add(java.util.Calendar.DAY_OF_MONTH, 1 - day.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            Calendar cell = new Calendar();
            cell.year = day.get(java.util.Calendar.YEAR);
            cell.month = day.get(java.util.Calendar.MONTH) + 1;
            cell.day = day.get(java.util.Calendar.DAY_OF_MONTH);
            cell.currentMonth = cell.month == month;
            cell.currentDay = cell.year == today.get(java.util.Calendar.YEAR)
                    && day.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR);
            Calendar scheme = schemes == null ? null : schemes.get(cell.toString());
            cell.scheme = scheme == null ? null : scheme.getScheme();
            items.add(cell);
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, itemHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        for (int i = 0; i < items.size(); i++) {
            Calendar cell = items.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = cell.scheme != null && !cell.scheme.isEmpty();
            boolean isSelected = selected != null && selected.toString().equals(cell.toString());
            if (isSelected) {
                isSelected = onDrawSelected(canvas, cell, x, y, hasScheme);
            }
            if (hasScheme) {
                onDrawScheme(canvas, cell, x, y);
            }
            onDrawText(canvas, cell, x, y, hasScheme, isSelected);
        }
    }

    protected void onPreviewHook() {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
