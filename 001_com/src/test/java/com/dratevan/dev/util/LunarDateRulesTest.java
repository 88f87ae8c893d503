package com.dratevan.dev.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.gregorianlunarcalendar.library.util.LunarCalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lunar dates as the anniversaries, widget and timers show and count them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LunarDateRulesTest {

    private static LunarCalendar lunar(String date) {
        return new LunarCalendar(LNDateUtils.getCalendarWithoutHourMin(date));
    }

    @Test
    public void solarDateConvertsToLunarText() {
        assertEquals("2024年农历正月初一", LNDateUtils.convert2Lunar("2024-02-10"));
        assertEquals("2024年农历正月十五", LNDateUtils.convert2Lunar("2024-02-24"));
        assertEquals("2023年农历腊月三十", LNDateUtils.convert2Lunar("2024-02-09"));
        assertEquals("2024年农历正月二十", LNDateUtils.convert2Lunar("2024-02-29"));
    }

    @Test
    public void leapMonthIsNegativeAndYearlyRepeatDropsItsMark() {
        LunarCalendar lc = lunar("2023-03-22");
        assertEquals(-2, lc.get(LunarCalendar.LUNAR_MONTH));
        assertEquals("2023年农历闰二月初一", LNDateUtils.getNormalDateLunarWithoutHourMin(lc));
        assertEquals("每年二月初一", LNDateUtils.getDefaultPerYearLunar(lc));
        assertEquals("每月初一", LNDateUtils.getDefaultPerMonthLunar(lc));
    }

    @Test
    public void monthLengthsAndStepsFollowTheLunarYear() {
        assertEquals(30, LunarCalendarUtil.getMonthDays(2023, 12));
        assertEquals(29, LunarCalendarUtil.getMonthDays(2024, 12));
        assertEquals(2, LunarCalendarUtil.getLeapMonth(2023));
        assertEquals(0, LunarCalendarUtil.getMonthDays(2024, -2));

        // month steps pass through the leap month
        LunarCalendar lc = lunar("2023-02-20");
        assertEquals(2, lc.get(LunarCalendar.LUNAR_MONTH));
        lc.add(LunarCalendar.LUNAR_MONTH, 1);
        assertEquals(-2, lc.get(LunarCalendar.LUNAR_MONTH));
        lc.add(LunarCalendar.LUNAR_MONTH, 1);
        assertEquals(3, lc.get(LunarCalendar.LUNAR_MONTH));

        // setting a lunar day moves the solar date: 2024 正月十五 is 24 February
        LunarCalendar newYear = lunar("2024-02-10");
        newYear.set(LunarCalendar.LUNAR_DATE, 15);
        assertEquals(24, newYear.get(java.util.Calendar.DAY_OF_MONTH));
        // a year on, the same lunar day falls on 12 February 2025
        newYear.add(LunarCalendar.LUNAR_YEAR, 1);
        assertEquals(2025, newYear.get(java.util.Calendar.YEAR));
        assertEquals(12, newYear.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
