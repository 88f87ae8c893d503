package com.dratevan.dev.gregorianlunarcalendar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.NumberPicker;

import org.robolectric.RuntimeEnvironment;

import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The date switch picker's wheels: a turn in lunar mode moves by lunar months, and reports the day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LunarDateWheelsTest {

    private Calendar reported;

    @Test
    public void lunarMonthWheelMovesToTheSameLunarDay() {
        GregorianLunarCalendarView view = new GregorianLunarCalendarView(RuntimeEnvironment.getApplication());
        // 2024-02-10 is the first day of the first lunar month of 2024
        view.init(new LunarCalendar(new GregorianCalendar(2024, Calendar.FEBRUARY, 10, 8, 30)), false);
        view.setOnDateChangedListener((info, hour, minute) -> reported = info.getCalendar());
        NumberPicker monthWheel = (NumberPicker) view.getChildAt(1);
        monthWheel.setValue(2);
        view.onValueChange(monthWheel, 1, 2);
        // the first day of the second lunar month is 2024-03-10
        assertEquals(2024, reported.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, reported.get(Calendar.MONTH));
        assertEquals(10, reported.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void gregorianMonthWheelKeepsTheDayInsideTheMonth() {
        GregorianLunarCalendarView view = new GregorianLunarCalendarView(RuntimeEnvironment.getApplication());
        view.init(new LunarCalendar(new GregorianCalendar(2023, Calendar.JANUARY, 31)), true);
        view.setOnDateChangedListener((info, hour, minute) -> reported = info.getCalendar());
        NumberPicker monthWheel = (NumberPicker) view.getChildAt(1);
        view.onValueChange(monthWheel, 1, 2);
        assertEquals(Calendar.FEBRUARY, reported.get(Calendar.MONTH));
        assertEquals(28, reported.get(Calendar.DAY_OF_MONTH));
    }
}
