/* Stand-in for CalendarView (com.haibin.calendarview, not served): a month grid drawn by the app's MonthView, with scheme marks and month paging. */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Shows one month through the MonthView class named by the layout attribute month_view (res/values/attrs_uistubs.xml).
 */
public class CalendarView extends FrameLayout {
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final MonthView monthView;
    private int curYear;
    private int curMonth;
    private Map<String, Calendar> schemes;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String className = null;
        int attr = context.getResources().getIdentifier("month_view", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            className = a.getString(0);
            a.recycle();
        }
        monthView = className == null ? new PlainMonthView(context) : create(context, className);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        monthView.selected = new Calendar();
        monthView.selected.year = curYear;
        monthView.selected.month = curMonth;
        monthView.selected.day = now.get(java.util.Calendar.DAY_OF_MONTH);
        monthView.setup(curYear, curMonth, schemes);
    }

    private static MonthView create(Context context, String className) {
        try {
            return (MonthView) context.getClassLoader().loadClass(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("month_view " + className, e);
        }
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        monthView.setup(curYear, curMonth, schemes);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    private void moveMonth(int delta) {
        int index = curYear * 12 + curMonth - 1 + delta;
        curYear = index / 12;
        curMonth = index % 12 + 1;
        monthView.setup(curYear, curMonth, schemes);
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(curYear, curMonth);
        }
    }

    public void scrollToNext(boolean smooth) {
        moveMonth(1);
    }

    public void scrollToPre(boolean smooth) {
        moveMonth(-1);
    }

    private static class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, mCurMonthTextPaint);
        }
    }
}
