/*
 * Alert model built from a start time plus either a fixed date or a repeat code. init works out
 * the target date, the days remaining and the display strings. With no date, init rolls the start
 * forward to the next yearly, monthly or weekly occurrence. With a date, it counts days from the
 * start to that date. compareTo places repeating alerts before fixed ones.
 */
package com.dratevan.dev.persistence.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dratevan.dev.persistence.bean.base.BaseModel;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class AlertType extends BaseModel implements Comparable<AlertType>{
    public static final int CustomAlert=0;
    public static final int RepeatAlert=1;
    int alertType;//0:一次设定；1：循环设置
    String alertTypeStr;//提醒间隔描述
    @SerializedName("date")
    String date;//alert 的时间中转
    int dateCountDown;//距离现在的天数
    int totalCount;//总共经过的天数
    String alertWeekStr;//周

    public AlertType() {
    }

    public AlertType(String alertTime,String date, int repeatCode) {
        init(alertTime,date, repeatCode);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public String getAlertTypeStr() {
        return alertTypeStr;
    }

    public void setAlertTypeStr(String alertTypeStr) {
        this.alertTypeStr = alertTypeStr;
    }

    public String getAlertWeekStr() {
        return alertWeekStr;
    }

    public void setAlertWeekStr(String alertWeekStr) {
        this.alertWeekStr = alertWeekStr;
    }

    public int getDateCountDown() {
        return dateCountDown;
    }

    public void setDateCountDown(int dateCountDown) {
        this.dateCountDown = dateCountDown;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * alert_time and curDate are parsed with GlobalInfo.middleformat. An empty curDate selects the
     * repeat branch, where repeat_code 53, 51 or 50 means yearly, monthly or weekly. Any other
     * code returns early with only the date stored.
     */
    public void init(String alert_time,String curDate, int repeat_code) {
        setDate(curDate);
        Calendar nowCal = Calendar.getInstance();
        // Today is truncated to midnight, so the counts are whole days and a start time earlier
        // today is not treated as past.
        nowCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DATE), 0, 0, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        try {
            Calendar setCal=Calendar.getInstance();
            setCal.setTime(GlobalInfo.middleformat.parse(alert_time));
            if (StringUtil.isEmpty(getDate())) {
                //重复提醒
                switch (repeat_code) {
                    // Keeps the month and day but moves them to this year; if the result is before
                    // today, it moves one year later.
                    case 53://每年
                        setAlertTypeStr("每年");
                        setCal.set(Calendar.YEAR,nowCal.get(Calendar.YEAR));
                        if (setCal.getTimeInMillis() < nowCal.getTimeInMillis()) {
                            setCal.add(Calendar.YEAR,1);
                        }
                        break;

                    case 51://每月
                        setAlertTypeStr("每月");
                        int alertDay = setCal.get(Calendar.DATE);
                        // The day is set to 1 before changing the year and month, so a day such as
                        // 31 cannot overflow into the following month.
                        setCal.set(Calendar.DATE, 1);
                        setCal.set(Calendar.YEAR,nowCal.get(Calendar.YEAR));
                        setCal.set(Calendar.MONTH,nowCal.get(Calendar.MONTH));
                        // The day is clamped to the month's length. For example, alertDay 31 in a
                        // 30-day month becomes day 30. If that day is past, the same steps repeat
                        // for next month, so a 31 falling in a 28-day February becomes the 28th.
                        setCal.set(Calendar.DATE, Math.min(alertDay, setCal.getActualMaximum(Calendar.DATE)));
                        if (setCal.getTimeInMillis() < nowCal.getTimeInMillis()) {
                            setCal.set(Calendar.DATE, 1);
                            setCal.add(Calendar.MONTH,1);
                            setCal.set(Calendar.DATE, Math.min(alertDay, setCal.getActualMaximum(Calendar.DATE)));
                        }
                        break;
                    case 50://每周
                        setAlertTypeStr("每周");
                        setCal.set(Calendar.YEAR,nowCal.get(Calendar.YEAR));
                        setCal.set(Calendar.MONTH,nowCal.get(Calendar.MONTH));

                        // Moves the date into the current week of the current month, keeping the
                        // weekday already computed from the start date. If that is before today,
                        // it moves one week later.
                        setCal.set(Calendar.WEEK_OF_MONTH,nowCal.get(Calendar.WEEK_OF_MONTH));
                        if (setCal.getTimeInMillis() < nowCal.getTimeInMillis()) {
                            setCal.add(Calendar.WEEK_OF_MONTH,1);
                        }
                        break;
                    default:
                        return;
                }
                // Only date and dateCountDown are updated here; totalCount and alertWeekStr keep
                // their earlier values.
                setAlertType(RepeatAlert);
                setDate(GlobalInfo.middleformat.format(setCal.getTime()));
                setDateCountDown(DateProcess.diffDate(nowCal,setCal));
            } else {
                //相对固定时间
                setAlertType(CustomAlert);
                Calendar dateCal=Calendar.getInstance();
                // dateCountDown is the number of days from today to the fixed date. totalCount is
                // the number of days from the start time to the fixed date.
                dateCal.setTime(GlobalInfo.middleformat.parse(getDate()));
                setDateCountDown(DateProcess.diffDate(nowCal,dateCal));
                setTotalCount(DateProcess.diffDate(setCal,dateCal));
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the 0–6 index
                // passed to getDayOfWeek.
                setAlertWeekStr(DateProcess.getDayOfWeek(dateCal.get(Calendar.DAY_OF_WEEK)-1,1));
                // The start day counts as day 1, so a start 10 days before the date gives "第11天".
                setAlertTypeStr("第" + (getTotalCount() + 1) + "天");
            }

        } catch (ParseException e) {
            // If parsing fails, the fields keep whatever was set before the failure, and date
            // already holds curDate.
            e.printStackTrace();
        }
    }

    /**
     * Two CustomAlerts are ordered by their parsed date strings, earliest first.
     */
    @Override
    public int compareTo(@NonNull AlertType mine) {
        // Any RepeatAlert sorts before a CustomAlert. Two RepeatAlerts compare as equal.
        if (this.alertType==RepeatAlert) return mine.alertType==RepeatAlert ? 0 : -1;
        if (mine.alertType==RepeatAlert) return 1;

        Date thisDate = DateProcess.getDateFromString(this.date);
        Date mineDate = DateProcess.getDateFromString(mine.date);
        return thisDate.compareTo(mineDate);

    }

    /**
     * Compares the six alert fields only; id and the other BaseModel fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AlertType that = (AlertType) o;

        if (alertType != that.alertType) {
            return false;
        }
        if (dateCountDown != that.dateCountDown) {
            return false;
        }
        if (totalCount != that.totalCount) {
            return false;
        }
        if (date != null ? !date.equals(that.date) : that.date != null) {
            return false;
        }
        if (alertTypeStr != null ? !alertTypeStr.equals(that.alertTypeStr) : that.alertTypeStr != null) {
            return false;
        }
        return alertWeekStr != null ? alertWeekStr.equals(that.alertWeekStr) : that.alertWeekStr == null;

    }
}
