package com.dratevan.dev.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day numbers (yyyyMMdd as an int) and small date rules. */
public class DateUtils {

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    /** Today as yyyyMMdd. */
    public static int getIntToday() {
        return Integer.parseInt(dayFormat().format(new Date()));
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** Three days before today as yyyyMMdd. */
    public static int getIntDayBeforeToday3Days() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        return Integer.parseInt(dayFormat().format(calendar.getTime()));
    }

    /** Days from the first yyyyMMdd day to the second; 0 when either does not parse. */
    public static int getDiffDay(int from, int to) {
        try {
            Date a = dayFormat().parse(String.valueOf(from));
            Date b = dayFormat().parse(String.valueOf(to));
            return DateProcess.diffDate(a, b);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whether more than three days lie between the two yyyyMMdd days. */
    public static boolean isExceed3Days(int from, int to) {
        return Math.abs(getDiffDay(from, to)) > 3;
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return DateProcess.isCloseEnough(time1, time2);
    }

    /** The text parsed with the pattern; null when it does not parse. */
    public static Date StringToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Full years from a "yyyy-MM-dd" birthday to today; 0 when it does not parse or lies ahead. */
    public static int getAgeByBirthday(String birthday) {
        Date date = StringToDate(birthday, "yyyy-MM-dd");
        if (date == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }
}
