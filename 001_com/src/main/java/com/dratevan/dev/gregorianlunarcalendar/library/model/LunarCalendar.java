package com.dratevan.dev.gregorianlunarcalendar.library.model;

import android.icu.util.ChineseCalendar;

import com.dratevan.dev.gregorianlunarcalendar.library.util.LunarCalendarUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A Gregorian date and time that also answers the lunar fields {@link #LUNAR_YEAR} (801),
 * {@link #LUNAR_MONTH} (802, negative for a leap month) and {@link #LUNAR_DATE} (803). Setting or
 * adding a lunar field moves the date; the time of day stays.
 */
public class LunarCalendar {

    public static final int LUNAR_YEAR = 801;
    public static final int LUNAR_MONTH = 802;
    public static final int LUNAR_DATE = 803;

    private static final String[] MONTH_TEXT = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final GregorianCalendar solar = new GregorianCalendar();
    private int lunarYear;
    private int lunarMonth;
    private int lunarDate;

    public LunarCalendar(Date date) {
        solar.setTime(date);
        computeLunar();
    }

    public LunarCalendar(Calendar calendar) {
        solar.setTimeInMillis(calendar.getTimeInMillis());
        computeLunar();
    }

    public LunarCalendar() {
        this(new Date());
    }

    private void computeLunar() {
        ChineseCalendar cc = new ChineseCalendar();
        // the lunar date of the solar day, taken at noon of that day
        GregorianCalendar day = new GregorianCalendar(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH),
                solar.get(Calendar.DAY_OF_MONTH), 12, 0);
        cc.setTimeInMillis(day.getTimeInMillis());
        lunarYear = cc.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        int month = cc.get(ChineseCalendar.MONTH) + 1;
        lunarMonth = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? -month : month;
        lunarDate = cc.get(ChineseCalendar.DAY_OF_MONTH);
    }

    private void moveToLunar(int year, int month, int date) {
        ChineseCalendar cc = LunarCalendarUtil.chinese(year, month, 1);
        if (cc == null) {
            // no such leap month this year: the plain month of that number
            cc = LunarCalendarUtil.chinese(year, Math.abs(month), 1);
        }
        int days = cc.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
        cc.set(ChineseCalendar.DAY_OF_MONTH, Math.min(Math.max(date, 1), days));
        GregorianCalendar day = new GregorianCalendar();
        day.setTimeInMillis(cc.getTimeInMillis());
        solar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        computeLunar();
    }

    public int get(int field) {
        switch (field) {
            case LUNAR_YEAR:
                return lunarYear;
            case LUNAR_MONTH:
                return lunarMonth;
            case LUNAR_DATE:
                return lunarDate;
            default:
                return solar.get(field);
        }
    }

    public void set(int field, int value) {
        switch (field) {
            case LUNAR_YEAR:
                moveToLunar(value, lunarMonth, lunarDate);
                break;
            case LUNAR_MONTH:
                moveToLunar(lunarYear, value, lunarDate);
                break;
            case LUNAR_DATE:
                moveToLunar(lunarYear, lunarMonth, value);
                break;
            default:
                solar.set(field, value);
                computeLunar();
        }
    }

    /**
     * Adds lunar years (the same month and day, a leap month becoming the plain one when the new year
     * has none), lunar months (counting leap months) or lunar days; other fields as Calendar.add.
     */
    public void add(int field, int amount) {
        switch (field) {
            case LUNAR_YEAR:
                moveToLunar(lunarYear + amount, lunarMonth, lunarDate);
                break;
            case LUNAR_MONTH: {
                int year = lunarYear;
                int month = lunarMonth;
                int step = amount > 0 ? 1 : -1;
                for (int i = 0; i != amount; i += step) {
                    int[] next = step > 0 ? nextMonth(year, month) : previousMonth(year, month);
                    year = next[0];
                    month = next[1];
                }
                moveToLunar(year, month, lunarDate);
                break;
            }
            case LUNAR_DATE:
                solar.add(Calendar.DAY_OF_MONTH, amount);
                computeLunar();
                break;
            default:
                solar.add(field, amount);
                computeLunar();
        }
    }

    private static int[] nextMonth(int year, int month) {
        if (month > 0 && LunarCalendarUtil.getLeapMonth(year) == month) {
            return new int[]{year, -month};
        }
        int plain = Math.abs(month);
        return plain == 12 ? new int[]{year + 1, 1} : new int[]{year, plain + 1};
    }

    private static int[] previousMonth(int year, int month) {
        if (month < 0) {
            return new int[]{year, -month};
        }
        int y = month == 1 ? year - 1 : year;
        int m = month == 1 ? 12 : month - 1;
        return LunarCalendarUtil.getLeapMonth(y) == m ? new int[]{y, -m} : new int[]{y, m};
    }

    /** 802: the month name ("正月", "闰四月", "腊月"); 803: the day name ("初一", "十五", "廿三", "三十"). */
    public String getLunarText(int field) {
        switch (field) {
            case LUNAR_MONTH:
                return (lunarMonth < 0 ? "闰" : "") + MONTH_TEXT[Math.abs(lunarMonth) - 1] + "月";
            case LUNAR_DATE:
                if (lunarDate == 10) {
                    return "初十";
                }
                if (lunarDate == 20) {
                    return "二十";
                }
                if (lunarDate == 30) {
                    return "三十";
                }
                return DAY_TENS[lunarDate / 10] + DIGITS[lunarDate % 10];
            case LUNAR_YEAR:
                return String.valueOf(lunarYear);
            default:
                return String.valueOf(get(field));
        }
    }

    public Date getTime() {
        return solar.getTime();
    }

    public long getTimeInMillis() {
        return solar.getTimeInMillis();
    }
}
