/*
 * Converts between "yyyy-MM-dd HH:mm" strings, Date, Calendar and the nested LNDate holder, and
 * builds Chinese-labelled texts for weekly, monthly and yearly repeats of both Gregorian and lunar
 * dates. Parsing methods catch every exception and fall back instead of throwing, and the fallback
 * differs by method: an empty string, null, the current time or 0. getDate(int...),
 * getDate(String) and getDate(Date) share one lazily created static Calendar, so each reads its
 * result out before returning. The lunar texts take year, month and day from LunarCalendar and pad
 * hour and minute through get10Presentation.
 */
package com.dratevan.dev.util;

import android.text.TextUtils;

import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期生成工具，有中文处理
 */
public class LNDateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Calendar.MONDAY (2) gives index 1, "周一". A
     * value outside 1..7 throws ArrayIndexOutOfBoundsException.
     */
    private static String[] WEEK_DAY = new String[]{
            "周日",
            "周一",
            "周二",
            "周三",
            "周四",
            "周五",
            "周六"
    };//Calendar存储的是从周日开始的值

    /**
     * An invalid pattern or a null date is caught, and the method returns "" instead of throwing.
     */
    public static String getTimeRepresentation(String pattern, Date date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            return format.format(date).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Keeps the text before the first space and splits it on "-", so "2020-05-01 12:30" gives
     * "2020年05月01日", with the digits copied as written. Input with fewer than three dash parts
     * throws inside the try, and the method returns "".
     */
    public static String getTime(String time) {
        String temp = "";
        try {
            if (!TextUtils.isEmpty(time)) {
                String[] dateString = time.split(" ");
                String[] ymd = dateString[0].split("-");
                temp = String.format("%s年%s月%s日", ymd[0], ymd[1], ymd[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Uses the same splitting as getTime but joins with dots, so "2020-05-01 12:30" gives
     * "2020.05.01".
     */
    public static String getDotTime(String time) {
        String temp = "";
        try {
            if (!TextUtils.isEmpty(time)) {
                String[] dateString = time.split(" ");
                String[] ymd = dateString[0].split("-");
                temp = String.format("%s.%s.%s", ymd[0], ymd[1], ymd[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * month is zero-based, as in Calendar. set changes only the five given fields on the shared
     * calendar, so its seconds and milliseconds carry over from whatever time it last held.
     */
    public static Date getDate(int year, int month, int day, int hour, int minute) {
        Calendar calendar = getCalendar();
        calendar.set(year, month, day, hour, minute);

        return calendar.getTime();
    }

    /**
     * Never returns null: an unparseable or null string falls back to the current time.
     */
    public static Date getDate(String dateTimeFormat, String dateTime) {
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
            date = format.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date == null) {
            date = new Date();
        }
        return date;
    }

    /**
     * Unlike the other getDate overloads, this returns null when parsing fails. The LNDate is
     * built at once, so later reuse of the shared calendar does not change it.
     */
    public static LNDate getDate(String dateTime) {
        LNDate lnDate = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = format.parse(dateTime);
            Calendar calendar = getCalendar();
            calendar.setTime(date);
            lnDate = new LNDate(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lnDate;
    }

    /**
     * Returns a new Calendar on each call, not the shared one. On parse failure it keeps the
     * current time.
     */
    public static Calendar getCalendar(String dateTime) {
        Calendar calendar = Calendar.getInstance();

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = format.parse(dateTime);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendar;
    }

    /**
     * DateFormat.parse(String) stops once the pattern is matched, so "2020-05-01 12:30" also
     * parses here and yields midnight of that day in the default time zone.
     */
    public static Calendar getCalendarWithoutHourMin(String dateTime) {
        Calendar calendar = Calendar.getInstance();

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = format.parse(dateTime);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendar;
    }

    /**
     * Null or empty input is replaced by "1990-01-01 00:00" before parsing. Any other unparseable
     * text returns 0.
     */
    public static long getDateTime(String dateTime) {
        long res = 0L;

        if (TextUtils.isEmpty(dateTime)) {
            dateTime = "1990-01-01 00:00";
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            res = format.parse(dateTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public static LNDate getDate(Date date) {
        Calendar calendar = getCalendar();
        calendar.setTime(date);

        return new LNDate(calendar);
    }

    /**
     * Only the date part is used, so the lunar text never carries a time.
     */
    public static String convert2Lunar(String date) {
        Calendar calendar = getCalendarWithoutHourMin(date);
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        return getNormalDateLunarWithoutHourMin(lunarCalendar);
    }

    /**
     * Created on first use by getCalendar() and reused by every later call.
     */
    private static Calendar CALENDAR = null;

    private static Calendar getCalendar() {
        if (CALENDAR == null) {
            CALENDAR = Calendar.getInstance();
        }
        return CALENDAR;
    }

    /**
     * dayOfWeek follows Calendar.DAY_OF_WEEK with Sunday as 1, so (2, 8, 5) gives "每周一 08:05".
     */
    public static String getPerWeek(int dayOfWeek, int hour, int minute) {
        return String.format("每%s %s:%s", WEEK_DAY[dayOfWeek - 1], get10Presentation(hour), get10Presentation(minute));
    }

    public static String getPerMonth(int dayOfMonth, int hour, int minute) {
        return String.format("每月%s日 %s:%s", dayOfMonth, get10Presentation(hour), get10Presentation(minute));
    }

    /**
     * month is zero-based, hence the +1: (0, 15, 9, 30) gives "每年1月15日 09:30".
     */
    public static String getPerYear(int month, int dayOfMonth, int hour, int minute) {
        return String.format("每年%s月%s日 %s:%s", month + 1, dayOfMonth,
                get10Presentation(hour), get10Presentation(minute));
    }

    /**
     * Same index rule as getPerWeek, without the time.
     */
    public static String getDefaultPerWeek(int dayOfWeek) {
        return String.format("每%s", WEEK_DAY[dayOfWeek - 1]);
    }

    public static String getDefaultPerMonth(int dayOfMonth) {
        return String.format("每月%s日", dayOfMonth);
    }

    public static String getDefaultPerYear(int month, int dayOfMonth) {
        return String.format("每年%s月%s日", month + 1, dayOfMonth);
    }

    // 字段 801: 农历年, 802: 农历月, 803: 农历日
    public static String getNormalDateLunarWithoutHourMin(LunarCalendar lc) {
        int year = lc.get(801);
        String month = lc.getLunarText(802);
        String day = lc.getLunarText(803);
        return String.format("%s年农历%s%s", year, month, day);
    }

    /**
     * Hour and minute come from the same LunarCalendar through the standard Calendar field
     * constants.
     */
    public static String getNormalDateLunar(LunarCalendar lc) {
        int year = lc.get(801);
        String month = lc.getLunarText(802);
        String day = lc.getLunarText(803);
        int hour = lc.get(Calendar.HOUR_OF_DAY);
        int minute = lc.get(Calendar.MINUTE);
        return String.format("%s年农历%s%s %s:%s", year, month, day, get10Presentation(hour), get10Presentation(minute));
    }

    /**
     * Builds the same text as getNormalDateLunarWithoutHourMin.
     */
    public static String getDefaultDateLunar(LunarCalendar lc) {
        int year = lc.get(801);
        String month = lc.getLunarText(802);
        String day = lc.getLunarText(803);
        return String.format("%s年农历%s%s", year, month, day);
    }

    public static String getDefaultPerWeekLunar(LunarCalendar lc) {
        // The weekday is the same for lunar and Gregorian dates, so the Gregorian weekly text is
        // reused.
        int dayOfWeek = lc.get(Calendar.DAY_OF_WEEK);

        return getDefaultPerWeek(dayOfWeek);
    }

    public static String getDefaultPerMonthLunar(LunarCalendar lc) {
        String day = lc.getLunarText(803);
        return String.format("每月%s", day);
    }

    public static String getDefaultPerYearLunar(LunarCalendar lc) {
        String month = lc.getLunarText(802);
        String day = lc.getLunarText(803);
        // When the month text contains "闰", its first character is dropped, so a yearly repeat
        // names the plain month.
        if (month.contains("闰")) {
            month = month.substring(1);
        }
        return String.format("每年%s%s", month, day);
    }

    public static String getPerWeekLunar(LunarCalendar lc) {
        int dayOfWeek = lc.get(Calendar.DAY_OF_WEEK);
        int hour = lc.get(Calendar.HOUR_OF_DAY);
        int minute = lc.get(Calendar.MINUTE);

        return getPerWeek(dayOfWeek, hour, minute);
    }

    public static String getPerMonthLunar(LunarCalendar lc) {
        String day = lc.getLunarText(803);
        int hour = lc.get(Calendar.HOUR_OF_DAY);
        int minute = lc.get(Calendar.MINUTE);
        return String.format("每月%s %s:%s", day, get10Presentation(hour), get10Presentation(minute));
    }

    public static String getPerYearLunar(LunarCalendar lc) {
        String month = lc.getLunarText(802);
        String day = lc.getLunarText(803);
        int hour = lc.get(Calendar.HOUR_OF_DAY);
        int minute = lc.get(Calendar.MINUTE);
        if (month.contains("闰")) {
            month = month.substring(1);
        }
        return String.format("每年%s%s %s:%s", month, day, get10Presentation(hour), get10Presentation(minute));
    }

    /**
     * Pads to two digits: 5 gives "05", and 12 stays "12".
     */
    private static String get10Presentation(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return value + "";
    }

    /**
     * Plain holder of year, month, day, 24-hour hour and minute. The Calendar constructor copies
     * the fields once, with month zero-based. The int constructor stores its values as given.
     */
    public static class LNDate {

        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;

        public LNDate(int year, int month, int day, int hour, int minute) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
        }

        public LNDate(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        @Override
        public String toString() {
            return "LNDate{" +
                    "year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", hour=" + hour +
                    ", minute=" + minute +
                    '}';
        }
    }
}
