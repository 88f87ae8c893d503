package com.dratevan.dev.gregorianlunarcalendar.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.gregorianlunarcalendar.library.util.LunarCalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Year, month, day, hour and minute wheels that show the date either in the Gregorian or in the
 * lunar calendar. Every turn of a wheel moves one {@link LunarCalendar} and reports it.
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private static final int YEAR_START = 1901;
    private static final int YEAR_END = 2099;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    private LunarCalendar calendar = new LunarCalendar();
    private boolean gregorian = true;
    /** Lunar mode: the months of the shown lunar year, a leap month as its negative. */
    private final List<Integer> lunarMonths = new ArrayList<>();
    private OnDateChangedListener listener;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        hourPicker = addPicker(context);
        minutePicker = addPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        yearPicker.setMinValue(YEAR_START);
        yearPicker.setMaxValue(YEAR_END);
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void init(LunarCalendar lunarCalendar, boolean gregorian) {
        this.calendar = lunarCalendar;
        this.gregorian = gregorian;
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        refresh();
    }

    public void showLunar() {
        gregorian = false;
        refresh();
    }

    public void showGregorian() {
        gregorian = true;
        refresh();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    public void setNumberPickerHourVisibility(int visibility) {
        hourPicker.setVisibility(visibility);
    }

    public void setNumberPickerMinuteVisibility(int visibility) {
        minutePicker.setVisibility(visibility);
    }

    /** Fills the wheels from the calendar in the shown mode. */
    private void refresh() {
        if (gregorian) {
            yearPicker.setValue(calendar.get(Calendar.YEAR));
            setRange(monthPicker, 12, null);
            monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
            GregorianCalendar month = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
            setRange(dayPicker, month.getActualMaximum(Calendar.DAY_OF_MONTH), null);
            dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            int year = calendar.get(LunarCalendar.LUNAR_YEAR);
            yearPicker.setValue(year);
            lunarMonths.clear();
            int leap = LunarCalendarUtil.getLeapMonth(year);
            List<String> names = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                lunarMonths.add(m);
                names.add(m + "月");
                if (m == leap) {
                    lunarMonths.add(-m);
                    names.add("闰" + m + "月");
                }
            }
            setRange(monthPicker, lunarMonths.size(), names.toArray(new String[0]));
            int month = calendar.get(LunarCalendar.LUNAR_MONTH);
            monthPicker.setValue(lunarMonths.indexOf(month) + 1);
            setRange(dayPicker, LunarCalendarUtil.getMonthDays(year, month), null);
            dayPicker.setValue(calendar.get(LunarCalendar.LUNAR_DATE));
        }
    }

    private static void setRange(NumberPicker picker, int max, String[] names) {
        // the shown names must be cleared before the range shrinks below their count
        picker.setDisplayedValues(null);
        picker.setMinValue(1);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == yearPicker) {
            if (gregorian) {
                // keep the day inside the month of the new year
                GregorianCalendar month = new GregorianCalendar(newVal, calendar.get(Calendar.MONTH), 1);
                int day = Math.min(calendar.get(Calendar.DAY_OF_MONTH), month.getActualMaximum(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, newVal);
                calendar.set(Calendar.DAY_OF_MONTH, day);
            } else {
                calendar.set(LunarCalendar.LUNAR_YEAR, newVal);
            }
        } else if (picker == monthPicker) {
            if (gregorian) {
                // keep the day inside the new month
                GregorianCalendar month = new GregorianCalendar(calendar.get(Calendar.YEAR), newVal - 1, 1);
                int day = Math.min(calendar.get(Calendar.DAY_OF_MONTH), month.getActualMaximum(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, newVal - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
            } else {
                calendar.set(LunarCalendar.LUNAR_MONTH, lunarMonths.get(newVal - 1));
            }
        } else if (picker == dayPicker) {
            calendar.set(gregorian ? Calendar.DAY_OF_MONTH : LunarCalendar.LUNAR_DATE, newVal);
        }
        if (picker != hourPicker && picker != minutePicker) {
            refresh();
        }
        if (listener != null) {
            GregorianCalendar picked = new GregorianCalendar();
            picked.setTimeInMillis(calendar.getTimeInMillis());
            listener.onDateChanged(new CalendarDateInfo(picked), hourPicker.getValue(), minutePicker.getValue());
        }
    }

    /** The picked day, its time of day as first given. */
    public static class CalendarDateInfo {
        private final Calendar calendar;

        public CalendarDateInfo(Calendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(CalendarDateInfo dateInfo, int hour, int minute);
    }
}
