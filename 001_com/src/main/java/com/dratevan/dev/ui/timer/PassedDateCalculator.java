/*
 * Computes a day, hour, minute and second breakdown of the time to or since a start instant given
 * in epoch seconds. After construction, refresh chooses the mode from repeatType and calendarType:
 * a plain difference from start to now, a weekly cycle, or the next solar or lunar monthly or
 * yearly repeat. Every mode ends in splitDuration, which overwrites the fields the getters read.
 * The next-occurrence fields cache the last computed target, so a repeat is only recomputed once
 * the current time passes it, and the getters return zeros until refresh is first called.
 */
package com.dratevan.dev.ui.timer;

import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.gregorianlunarcalendar.library.util.LunarCalendarUtil;

import java.util.Calendar;
import java.util.Date;

public class PassedDateCalculator {

    /**
     * These four fields are only written by splitDuration, so refresh must run again for them to
     * follow the clock.
     */
    private long days;
    private int hours;
    private int minutes;
    private int seconds;
    /**
     * Next occurrence in epoch seconds for each repeat kind; the initial 0 is below any current
     * time, so the first matching compute call always fills it.
     */
    private long nextSolarYear= 0;
    private long nextSolarMonth= 0;
    private long nextLunarYear= 0;
    private long nextLunarMonth= 0;

    private int calendarType;//1农历 0公历
    private int repeatType;//50每周 51每月 53每年 其他为单次/自定义
    private long startTime;//开始时间


    /**
     * @param startTime 目标时间起始点
     * @param calendarType 记录的历别0公历1农历
     * @param repeatType 记录重复的类型
     */
    public PassedDateCalculator(long startTime, int calendarType, int repeatType) {
        this.startTime = startTime;
        this.calendarType = calendarType;
        this.repeatType = repeatType;
    }

    /**
     * 1 when the start is past, -1 when it is ahead, and 0 when equal; the weekly, monthly and
     * yearly modes always set -1 because they count down to the next repeat.
     */
    private int passState;//已过1 未过-1


    /**
     * Any repeatType other than 50, 51 and 53 takes the single-difference path. With 51 or 53 and
     * a calendarType other than 0 or 1, nothing is updated and the previous values stay.
     */
    public void refresh(){
        if (repeatType != 50 &&
                repeatType != 51 &&
                repeatType != 53)
            calcFromStart(this.startTime);//单次 、自定义
        else if (repeatType == 50)//周模式
            calcWeekly(this.startTime);
        else {//每月： 公历、农历    每年： 公历 、 农历
            if (this.calendarType == 0) {//公历

                if (repeatType == 51) {
                    updateSolarMonth();
                } else if (repeatType == 53) {
                    updateSolarYear();
                }
            } else if (this.calendarType == 1) {//农历
                if (repeatType == 51) {
                    updateLunarMonth();
                } else if (repeatType == 53) {
                    updateLunarYear();
                }
            }
        }
    }

    private void calcFromStart(long startTime){
        setDiff(startTime, (new Date()).getTime() / 1000);
    }

    /**
     * Counts down to the next weekly repeat: with start 0 and now at 10 days (864000 s), the
     * elapsed remainder is 259200 s (3 days), giving 345600 s, which is 4 days.
     */
    private void calcWeekly(long start){
        // 周模式 以一周为一个周期
        final long weekSec = 60 * 60 * 24 * 7;
        long now = (new Date()).getTime() / 1000;
        long diff = 0;
        if (now > start)
            diff = weekSec - ((now - start) % weekSec);
        else if (now < start)
            diff = (start - now) % weekSec;
        passState = -1;
        splitDuration(diff);
    }

    private boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * The now argument only decides whether to recompute; the target itself uses the day, hour and
     * minute from startTime and the date from a fresh Calendar.
     */
    private void computeNextSolarMonth(long now) {
        if (now > nextSolarMonth) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(startTime * 1000));
            int ldd = cal.get(Calendar.DATE);
            int lhh = cal.get(Calendar.HOUR_OF_DAY);
            int lmm = cal.get(Calendar.MINUTE);

            Calendar ncal = Calendar.getInstance();
            int ndd = ncal.get(Calendar.DATE);
            int nhh = ncal.get(Calendar.HOUR_OF_DAY);
            int nmm = ncal.get(Calendar.MINUTE);
            // Moving to day 1 first keeps the month add from clamping, since adding a month to
            // January 31 would otherwise land on the last day of February.
            ncal.set(Calendar.DAY_OF_MONTH, 1);
            // Moves to next month once this month's day, hour and minute are reached (the
            // occurrence is at second 0 of its minute).
            if (ndd > ldd || (ndd == ldd && (nhh > lhh || (nhh == lhh && nmm >= lmm)))) {
                ncal.add(Calendar.MONTH, 1);
            }

            // Months too short for the start day are skipped: a start on the 31st seen on April 10
            // finds April has 30 days and moves to May 31.
            while (ncal.getActualMaximum(Calendar.DAY_OF_MONTH) < ldd) {
                ncal.add(Calendar.MONTH, 1);
            }
            ncal.set(Calendar.DAY_OF_MONTH, ldd);
            ncal.set(Calendar.HOUR_OF_DAY, lhh);
            ncal.set(Calendar.MINUTE, lmm);
            ncal.set(Calendar.SECOND, 0);
            nextSolarMonth = ncal.getTime().getTime() / 1000;
        }
    }

    /**
     * Same scheme as the monthly case, but it matches the month, day, hour and minute of startTime
     * within the current or the next year.
     */
    private void computeNextSolarYear(long now) {
        if (now > nextSolarYear) {
            // 下一年
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(startTime * 1000));

            int lmm = cal.get(Calendar.MONTH);
            int ldd = cal.get(Calendar.DATE);
            int lhh = cal.get(Calendar.HOUR_OF_DAY);
            int lminute = cal.get(Calendar.MINUTE);

            Calendar ncal = Calendar.getInstance();
            int nmm = ncal.get(Calendar.MONTH);
            int ndd = ncal.get(Calendar.DATE);
            int nhh = ncal.get(Calendar.HOUR_OF_DAY);
            int nminute = ncal.get(Calendar.MINUTE);
            // True once this year's month, day, hour and minute reach the start's (the occurrence
            // is at second 0 of its minute).
            boolean plus = nmm > lmm || (nmm == lmm && (ndd > ldd || (ndd == ldd && (nhh > lhh || (nhh == lhh && nminute >= lminute)))));
            ncal.set(Calendar.DAY_OF_MONTH, 1);
            // 以月日定义周期
            if (plus) ncal.add(Calendar.YEAR, 1);
            // Calendar.MONTH counts from 0, so 1 is February: a February 29 start only repeats in
            // leap years, and the loop steps forward one year at a time until isLeapYear holds.
            if (lmm == 1 && ldd == 29) {
                while (!isLeapYear(ncal.get(Calendar.YEAR))) {
                    ncal.add(Calendar.YEAR, 1);
                }
            }
            ncal.set(Calendar.MONTH, lmm);
            ncal.set(Calendar.DAY_OF_MONTH, ldd);
            ncal.set(Calendar.HOUR_OF_DAY, lhh);
            ncal.set(Calendar.MINUTE, lminute);
            ncal.set(Calendar.SECOND, 0);
            nextSolarYear = ncal.getTime().getTime() / 1000;
        }
    }

    private void updateSolarYear() {
        long now = Calendar.getInstance().getTime().getTime() / 1000;
        computeNextSolarYear(now);
        long diff = nextSolarYear - now;
        passState = -1;
        splitDuration(diff);
    }


    private void updateSolarMonth() {
        long now = Calendar.getInstance().getTime().getTime() / 1000;
        computeNextSolarMonth(now);
        long diff = nextSolarMonth - now;
        passState = -1;
        splitDuration(diff);
    }

    // 农历字段：801 农历年，802 农历月，803 农历日
    private void computeNextLunarMonth(long now) {
        // Lunar version of the monthly search, using LunarCalendar day and month fields; its loop
        // skips lunar months whose getMonthDays count is below the start day, so a day-30 start
        // lands in the next 30-day month.
        if (now > nextLunarMonth) {
            // 下个月
            LunarCalendar cal = new LunarCalendar(new Date(startTime * 1000));
            int ldd = cal.get(LunarCalendar.LUNAR_DATE);
            int lhh = cal.get(Calendar.HOUR_OF_DAY);
            int lmm = cal.get(Calendar.MINUTE);

            LunarCalendar ncal = new LunarCalendar(new Date());
            int ndd = ncal.get(LunarCalendar.LUNAR_DATE);
            int nhh = ncal.get(Calendar.HOUR_OF_DAY);
            int nmm = ncal.get(Calendar.MINUTE);

            ncal.set(LunarCalendar.LUNAR_DATE, 1);
            if (ndd > ldd || (ndd == ldd && (nhh > lhh || (nhh == lhh && nmm >= lmm)))) {
                ncal.add(LunarCalendar.LUNAR_MONTH, 1);
            }

            while (LunarCalendarUtil.getMonthDays(ncal.get(LunarCalendar.LUNAR_YEAR), ncal.get(LunarCalendar.LUNAR_MONTH)) < ldd) {
                ncal.add(LunarCalendar.LUNAR_MONTH, 1);
            }

            ncal.set(LunarCalendar.LUNAR_DATE, ldd);
            ncal.set(Calendar.HOUR_OF_DAY, lhh);
            ncal.set(Calendar.MINUTE, lmm);
            ncal.set(Calendar.SECOND, 0);
            nextLunarMonth = ncal.getTime().getTime() / 1000;
        }
    }

    private void updateLunarMonth() {
        // now comes from a LunarCalendar's getTime in milliseconds, divided down to seconds like
        // the other modes.
        long now = (new LunarCalendar(new Date())).getTime().getTime() / 1000;
        computeNextLunarMonth(now);
        long diff = nextLunarMonth - now;
        passState = -1;
        splitDuration(diff);
    }

    private void computeNextLunarYear(long now) {
        if (now > nextLunarYear) {
            // 下一年
            LunarCalendar cal = new LunarCalendar(new Date(startTime * 1000));

            int lmm = cal.get(LunarCalendar.LUNAR_MONTH);
            int ldd = cal.get(LunarCalendar.LUNAR_DATE);
            int lhh = cal.get(Calendar.HOUR_OF_DAY);
            int lminute = cal.get(Calendar.MINUTE);
            // A negative value from LUNAR_MONTH is replaced by its absolute value, so the yearly
            // target uses the plain month number.
            if (lmm < 0) lmm = -lmm;

            LunarCalendar ncal = new LunarCalendar(new Date());
            int nmm = ncal.get(LunarCalendar.LUNAR_MONTH);
            int ndd = ncal.get(LunarCalendar.LUNAR_DATE);
            int nhh = ncal.get(Calendar.HOUR_OF_DAY);
            int nminute = ncal.get(Calendar.MINUTE);

            // plus is true once this lunar year's target is reached: by a later month, by the same
            // month with the day and time reached, or by a negative current month whose absolute
            // value is at or past the target month.
            boolean plus = nmm > lmm || (nmm == lmm ? ndd > ldd || (ndd == ldd && (nhh > lhh || (nhh == lhh && nminute >= lminute))) : nmm < 0 && Math.abs(nmm) >= lmm);
            ncal.set(LunarCalendar.LUNAR_DATE, 1);
            if (plus) ncal.add(LunarCalendar.LUNAR_YEAR, 1);
            // Years in which month lmm has fewer than ldd days are skipped.
            while (LunarCalendarUtil.getMonthDays(ncal.get(LunarCalendar.LUNAR_YEAR), lmm) < ldd) {
                ncal.add(LunarCalendar.LUNAR_YEAR, 1);
            }
            ncal.set(LunarCalendar.LUNAR_MONTH, lmm);
            ncal.set(LunarCalendar.LUNAR_DATE, ldd);
            ncal.set(Calendar.HOUR_OF_DAY, lhh);
            ncal.set(Calendar.MINUTE, lminute);
            ncal.set(Calendar.SECOND, 0);
            nextLunarYear = ncal.getTime().getTime() / 1000;
        }
    }

    private void updateLunarYear() {
        long now = (new LunarCalendar(new Date())).getTime().getTime() / 1000;
        computeNextLunarYear(now);
        long diff = nextLunarYear - now;
        passState = -1;
        splitDuration(diff);
    }

    /**
     * 设置相差
     *
     * @param start 初始
     * @param end   结束
     */
    private void setDiff(long start, long end) {
        // Example: start 100 and end 250 give diff 150 and passState 1, while start 250 and end
        // 100 give 150 and -1. The local passState shadows the field until it is copied below.
        long diff = 0;
        int passState = 0;//已过1 未过-1
        if (end > start) {
            diff = end - start;
            passState = 1;
        }else if (end < start) {
            diff = start - end;
            passState = -1;
        }

        this.passState = passState;
        splitDuration(diff);
    }

    /**
     * Example: 90061 s is 1 day (86400 s); the remaining 3661 s gives 1 hour, and the final 61 s
     * gives 1 minute and 1 second.
     */
    private void splitDuration(long diff) {
        long days;
        int hours;
        int minutes;
        int seconds;

        if (diff == 0) {
            days = 0;
            hours = 0;
            minutes = 0;
            seconds = 0;
        } else {
            final long dayDuration = 3600 * 24;
            days = diff / dayDuration;
            diff = diff % dayDuration;
            hours = (int) (diff / 3600);
            diff = diff % 3600;
            minutes = (int) (diff / 60);
            seconds = (int) (diff % 60);
        }
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * 已过1 未过-1
     */
    public int getPassState() {
        return passState;
    }

    public long getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * Reports passState and the four duration fields as last set.
     */
    @Override
    public String toString() {
        return "LNPassDate{" +
                "pass=" + passState +
                ", day=" + days +
                ", hour=" + hours +
                ", min=" + minutes +
                ", sec=" + seconds +
                '}';
    }
}
