package com.dratevan.dev.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date rules of the app. The "FromMilliseconds" methods take epoch seconds, as their callers pass.
 */
public class DateProcess {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY_MILLIS = 24L * 3600 * 1000;
    /** Two chat messages this close (milliseconds) share one time label. */
    private static final long CLOSE_ENOUGH_MILLIS = 30 * 1000;

    private static final String[] WEEK_SHORT = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_LONG = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] MONTH_ENG = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A community time: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" the same day, "昨天 HH:mm",
     * "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String getAiyaDateFromMilliseconds(long seconds) {
        long now = System.currentTimeMillis() / 1000;
        long diff = now - seconds;
        Date date = new Date(seconds * 1000);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff >= 0 && isSameDay(date, today.getTime())) {
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(date, yesterday.getTime())) {
            return "昨天 " + format("HH:mm", date);
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd", date);
    }

    /** "yyyy-MM-dd HH:mm" of the time in seconds. */
    public static String getAiyaDetailDate(long seconds) {
        return format("yyyy-MM-dd HH:mm", new Date(seconds * 1000));
    }

    /** "yyyy-MM-dd HH:mm" of the time in seconds. */
    public static String getTimeFromMilliseconds(long seconds) {
        return format("yyyy-MM-dd HH:mm", new Date(seconds * 1000));
    }

    /** The day key "yyyy-MM-dd" of the time in seconds. */
    public static String getGameDonateDateFromMilliseconds(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    /** The day of the time in seconds as the number yyyyMMdd. */
    public static int getDayId(long seconds) {
        return Integer.parseInt(format("yyyyMMdd", new Date(seconds * 1000)));
    }

    /** "HH:mm" of the time in milliseconds. */
    public static String getMinAndSecFromCalendar(long millis) {
        return format("HH:mm", new Date(millis));
    }

    /** dayIndex 0 (Sunday) to 6; style 0 gives "周日", any other "星期日". */
    public static String getDayOfWeek(int dayIndex, int style) {
        return style == 0 ? WEEK_SHORT[dayIndex] : WEEK_LONG[dayIndex];
    }

    /** "yyyy-MM-dd" parsed; null when it does not parse. */
    public static Date getDateFromString(String text) {
        try {
            return GlobalInfo.middleformat.parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Whole calendar days from the first date to the second: negative when the second is earlier. */
    public static int diffDate(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        return diffDate(a, b);
    }

    public static int diffDate(Calendar from, Calendar to) {
        long a = startOfDay(from).getTimeInMillis();
        long b = startOfDay(to).getTimeInMillis();
        // rounding absorbs a daylight-saving hour
        return (int) Math.round((b - a) / (double) DAY_MILLIS);
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    public static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        return format("yyyyMMdd", first).equals(format("yyyyMMdd", second));
    }

    /** Whether two message times in milliseconds are close enough to share one time label. */
    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MILLIS;
    }

    /** A chat time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        int days = diffDate(then, now);
        if (days == 0) {
            return format("HH:mm", date);
        }
        if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** 1 to 12 as "Jan" to "Dec". */
    public static String getMonthFromNum(int month) {
        return MONTH_ENG[month - 1];
    }

    /** "yyyy-MM-dd". */
    public static String getDateFromat(Date date) {
        return GlobalInfo.middleformat.format(date);
    }

    /** The first day of the date's month. */
    public static Date MonthForOneDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** The last day of the date's month. */
    public static Date MonthForEndDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /** "yyyy年MM月dd日". */
    public static String getYearAndMonthAndDayFromCalendar(Calendar calendar) {
        return format("yyyy年MM月dd日", calendar.getTime());
    }

    /**
     * Days from today to the next anniversary of the date (0 when it is today), counting years
     * forward from the given number of years after the date. A 29 February falls on 28 February in other years.
     */
    public static int getFutureAnnCount(Date date, int years) {
        Calendar origin = Calendar.getInstance();
        origin.setTime(date);
        Calendar today = startOfDay(Calendar.getInstance());
        Calendar next = startOfDay(origin);
        next.add(Calendar.YEAR, years);
        int n = years;
        while (next.before(today)) {
            n++;
            next = startOfDay(origin);
            next.add(Calendar.YEAR, n);
        }
        return diffDate(today, next);
    }
}
