/*
 * Combines a platform DatePicker and a 24-hour TimePicker, inflated from one layout, into a single
 * date-and-time selector limited to the years 1901–2099. It relabels the wheels with zero-padded
 * text that carries a unit suffix, and it keeps the chosen year, month, day, hour and minute in
 * its own fields. The fields are loaded only by setDate or updateFromPickers. Each of those then
 * calls the two style methods, which write the fields into the pickers and install the change
 * listeners. Until one of them runs, the getters return 0 and no change is reported. Each wheel
 * change updates the fields and calls the OnDateChangedListener.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LNDatePicker extends ConstraintLayout {
    /**
     * The year range sets both the DatePicker's min/max dates and the length of yearValues, which
     * is 2099 - 1901 + 1 = 199 labels.
     */
    private static final int minYear = 1901;
    private static final int maxYear = 2099;
    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * Index i holds the label for year minYear + i, so index 0 is "1901年" and index 198 is
     * "2099年".
     */
    private final String[] yearValues = new String[maxYear - minYear + 1];
    /**
     * The fixed lengths match the wheel ranges: 12 months, at most 31 days, 24 hours (24-hour
     * view) and 60 minutes.
     */
    private final String[] monthValues = new String[12];
    private final String[] dayValues = new String[31];
    private final String[] hourValues = new String[24];
    private final String[] minuteValues = new String[60];

    private Context context;

    private int selectedYear;
    /**
     * Holds the value from DatePicker.getMonth or LNDate.getMonth and is passed straight to
     * DatePicker.init, so the picker reads it as the zero-based Calendar month.
     */
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;

    /**
     * Reports every field on each change, so a date change also carries the current hour and
     * minute.
     */
    public interface OnDateChangedListener {
        void onDateChanged(int year, int month, int day, int hour, int minute);
    }

    private OnDateChangedListener onDateChangedListener;

    /**
     * The labels are filled before inflation, because the style methods later hand these arrays to
     * the wheels.
     */
    public LNDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initDisplayValues();
        initView();
    }

    private void initDisplayValues() {
        fillValues(yearValues, minYear, false, "年");
        fillValues(monthValues, 1, true, "月");
        fillValues(dayValues, 1, true, "日");
        fillValues(hourValues, 0, true, "时");
        fillValues(minuteValues, 0, true, "分");
    }

    /**
     * Index i gets the label for value start + i. For months with start 1, index 0 becomes "01月"
     * and index 11 becomes "12月".
     */
    private void fillValues(String[] displayValues, int start, boolean appendZeroBeforeNumber, String postfix) {
        for (int i = 0; i < displayValues.length; i++) {
            int value = (i + start);
            String display = formatValue(appendZeroBeforeNumber, value, postfix);
            displayValues[i] = display;
        }
    }

    /**
     * Pads only values below 10, and only when asked: minute 7 becomes "07分", and years are never
     * padded ("1901年").
     */
    private String formatValue(boolean appendZeroBeforeNumber, int value, String postfix) {
        String display;
        if (appendZeroBeforeNumber && value < 10) {
            display = "0" + value + postfix;
        } else {
            display = value + postfix;
        }
        return display;
    }

    private void initView() {
        // Attaching to this makes the returned root this view itself, so the lookups search the
        // inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ln_date_picker_layout, this, true);
        datePicker = rootView.findViewById(R.id.datePicker);
        timePicker = rootView.findViewById(R.id.timePicker);

        // The 24-hour view keeps the hour wheel at 0–23, which matches the 24 entries of
        // hourValues.
        timePicker.setIs24HourView(true);

        // Calendar.getInstance starts from the current time, and set changes only year through
        // minute, so the seconds and milliseconds of the limits come from the moment of
        // construction.
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(minYear, Calendar.JANUARY, 1, 0, 0);

        datePicker.setMinDate(minCalendar.getTimeInMillis());

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(maxYear, Calendar.DECEMBER, 31, 23, 59);

        datePicker.setMaxDate(maxCalendar.getTimeInMillis());
    }

    /**
     * Copies what the pickers show into the fields, then restyles, which writes the same values
     * back and (re)installs the listeners. From API 23 getHour/getMinute are used; older versions
     * use getCurrentHour/getCurrentMinute.
     */
    public void updateFromPickers() {
        selectedYear = datePicker.getYear();
        selectedMonth = datePicker.getMonth();
        selectedDay = datePicker.getDayOfMonth();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            selectedHour = timePicker.getHour();
            selectedMinute = timePicker.getMinute();
        } else {
            selectedHour = timePicker.getCurrentHour();
            selectedMinute = timePicker.getCurrentMinute();
        }

        styleDatePickers();
        styleTimePickers();
    }

    /**
     * If LNDateUtils.getDate returns null, the pickers' current values are kept. Otherwise the
     * parsed fields are pushed into the pickers through the style methods.
     */
    public void setDate(String date) {
        LNDateUtils.LNDate selectedDate = LNDateUtils.getDate(date);
        if (selectedDate == null) {
            updateFromPickers();
        } else {
            selectedYear = selectedDate.getYear();
            selectedMonth = selectedDate.getMonth();
            selectedDay = selectedDate.getDay();
            selectedHour = selectedDate.getHour();
            selectedMinute = selectedDate.getMinute();

            styleDatePickers();
            styleTimePickers();
        }
    }

    /**
     * Takes the first group holding exactly three NumberPicker children, in child order, as year,
     * month and day. It clears their margins, sets the stored date and installs the listener. Any
     * exception, including a failed LayoutParams cast, is printed and ends the method, so the
     * later steps (init and labels) are skipped.
     */
    private void styleDatePickers() {
        try {
            NumberPicker[] numberPickers = findNumberPickers(datePicker, 3);
            if (numberPickers == null || numberPickers.length < 3) {
                return;
            }

            final NumberPicker yearPicker = numberPickers[0];
            final NumberPicker monthPicker = numberPickers[1];
            final NumberPicker dayPicker = numberPickers[2];

            if (yearPicker == null || monthPicker == null || dayPicker == null) {
                return;
            }

            // The cast assumes the wheels sit in a LinearLayout.
            LinearLayout.LayoutParams yearParams = (LinearLayout.LayoutParams)yearPicker.getLayoutParams();
            yearParams.leftMargin = 0;
            yearParams.topMargin = 0;
            yearParams.rightMargin = 0;
            yearParams.bottomMargin = 0;
            yearPicker.setLayoutParams(yearParams);

            LinearLayout.LayoutParams monthParams = (LinearLayout.LayoutParams)monthPicker.getLayoutParams();
            monthParams.leftMargin = 0;
            monthParams.topMargin = 0;
            monthParams.rightMargin = 0;
            monthParams.bottomMargin = 0;
            monthPicker.setLayoutParams(monthParams);

            LinearLayout.LayoutParams dayParams = (LinearLayout.LayoutParams)dayPicker.getLayoutParams();
            dayParams.leftMargin = 0;
            dayParams.topMargin = 0;
            dayParams.rightMargin = 0;
            dayParams.bottomMargin = 0;
            dayPicker.setLayoutParams(dayParams);

            // init both moves the picker to the stored date and replaces the change listener. The
            // labels are set again inside the listener so the custom text comes back after the
            // picker refreshes its wheels on a date change.
            datePicker.init(selectedYear, selectedMonth, selectedDay, (view, newYear, newMonth, newDay) -> {
                yearPicker.setDisplayedValues(yearValues);
                monthPicker.setDisplayedValues(monthValues);
                dayPicker.setDisplayedValues(dayValues);

                selectedYear = newYear;
                selectedMonth = newMonth;
                selectedDay = newDay;

                notifyDateChanged();
            });

            // Applies the labels once now, before any change has fired.
            yearPicker.setDisplayedValues(yearValues);
            monthPicker.setDisplayedValues(monthValues);
            dayPicker.setDisplayedValues(dayValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a group with exactly two NumberPicker children, taken as hour then minute. It hides
     * every TextView beside them, zeroes the paddings, writes the stored time and installs the
     * listener. Exceptions are printed and stop the method.
     */
    private void styleTimePickers() {
        try {
            NumberPicker[] numberPickers = findNumberPickers(timePicker, 2);
            if (numberPickers == null || numberPickers.length != 2) {
                return;
            }

            final NumberPicker hourPicker = numberPickers[0];
            final NumberPicker minutePicker = numberPickers[1];

            if (hourPicker == null || minutePicker == null) {
                return;
            }

            ViewGroup parent = (ViewGroup)hourPicker.getParent();
            if (parent != null) {
                for (int i=0; i<parent.getChildCount(); i++) {
                    View item = parent.getChildAt(i);
                    if (item instanceof TextView) {
                        item.setVisibility(View.GONE);
                    }
                }
                parent.setPadding(0, 0, 0,0);
            }

            // A missing first child throws here, and the catch ends styling before the time is
            // set.
            View contentView = timePicker.getChildAt(0);
            contentView.setPadding(0,0,0,0);

            // The time is written before the new listener is attached. On a repeat call the
            // listener from the previous call is still attached when these setters run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(selectedHour);
                timePicker.setMinute(selectedMinute);
            } else {
                timePicker.setCurrentHour(selectedHour);
                timePicker.setCurrentMinute(selectedMinute);
            }

            timePicker.setOnTimeChangedListener((view, newHour, newMinute) -> {
                hourPicker.setDisplayedValues(hourValues);
                minutePicker.setDisplayedValues(minuteValues);

                selectedHour = newHour;
                selectedMinute = newMinute;

                notifyDateChanged();
            });

            hourPicker.setDisplayedValues(hourValues);
            minutePicker.setDisplayedValues(minuteValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First counts the NumberPicker direct children of viewGroup. If the count equals requireCount
     * exactly, it returns them in order. Otherwise it recurses, depth first, into the other child
     * groups and returns the first exact match, or null. Asking for 2 on a group with 3 pickers
     * fills the array with the first two but then discards it, because index ends at 3.
     */
    private NumberPicker[] findNumberPickers(ViewGroup viewGroup, int requireCount) {
        if (viewGroup == null) {
            return null;
        }

        NumberPicker[] numberPickers = new NumberPicker[requireCount];

        List<ViewGroup> viewList = new ArrayList<>();
        int index = 0;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NumberPicker) {
                // Extra pickers are still counted but are not written past the array.
                if (index < requireCount) {
                    numberPickers[index] = (NumberPicker) child;
                }
                index++;
            } else if (child instanceof ViewGroup) {
                viewList.add((ViewGroup) child);
            }
        }

        if (index == requireCount) {
            return numberPickers;
        }

        if (viewList.size() > 0) {
            for (ViewGroup child : viewList) {
                NumberPicker[] recursivePickers = findNumberPickers(child, requireCount);
                if (recursivePickers != null && recursivePickers.length == requireCount) {
                    return recursivePickers;
                }
            }
        }

        return null;
    }

    public int getYear() {
        return selectedYear;
    }

    public int getMonth() {
        return selectedMonth;
    }

    public int getDay() {
        return selectedDay;
    }

    public int getHour() {
        return selectedHour;
    }

    public int getMinute() {
        return selectedMinute;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        onDateChangedListener = listener;
    }

    /**
     * Does nothing without a listener. Each call passes all five current fields.
     */
    private void notifyDateChanged() {
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(getYear(), getMonth(), getDay(), getHour(), getMinute());
        }
    }
}
