package com.dratevan.dev.gregorianlunarcalendar.library.util;

import android.icu.util.ChineseCalendar;

/**
 * Lunar (Chinese) calendar rules on top of the platform's {@link ChineseCalendar}. A lunar month is
 * 1..12; a leap month is the negative of the month it follows (闰四月 is -4).
 */
public class LunarCalendarUtil {

    /** Offset between ChineseCalendar's EXTENDED_YEAR and the Gregorian-style year number. */
    static final int EXTENDED_YEAR_OFFSET = 2637;

    /** Days (29 or 30) of the given lunar month; 0 when the year has no such leap month. */
    public static int getMonthDays(int lunarYear, int lunarMonth) {
        ChineseCalendar cc = chinese(lunarYear, lunarMonth, 1);
        if (cc == null) {
            return 0;
        }
        return cc.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    /** The leap month of the lunar year (1..12), or 0 when it has none. */
    public static int getLeapMonth(int lunarYear) {
        for (int m = 1; m <= 12; m++) {
            if (chinese(lunarYear, -m, 1) != null) {
                return m;
            }
        }
        return 0;
    }

    /** A ChineseCalendar at the lunar date, or null when the (leap) month does not exist. */
    public static ChineseCalendar chinese(int lunarYear, int lunarMonth, int lunarDay) {
        ChineseCalendar cc = new ChineseCalendar();
        cc.clear();
        boolean leap = lunarMonth < 0;
        int month = Math.abs(lunarMonth);
        cc.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET);
        cc.set(ChineseCalendar.MONTH, month - 1);
        cc.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        cc.set(ChineseCalendar.DAY_OF_MONTH, 1);
        if (cc.get(ChineseCalendar.IS_LEAP_MONTH) != (leap ? 1 : 0)
                || cc.get(ChineseCalendar.MONTH) != month - 1) {
            return null;
        }
        cc.set(ChineseCalendar.DAY_OF_MONTH, lunarDay);
        return cc;
    }
}
