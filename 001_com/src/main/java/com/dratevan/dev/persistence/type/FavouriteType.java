/*
 * Dated record with a description, icon, background, font, status and a list of alerts, on top of
 * BaseType's id and timestamps. getDate falls back to the day part of date_time, and both
 * setCountNum and the alert setup build on it. getAlerts fills the alert list lazily, once per
 * object, and for weekly, monthly and annual types adds the record's own date as the first alert.
 * equals compares content fields. refreshChangeState compares against another instance and raises
 * per-field change flags that stay set.
 */
package com.dratevan.dev.persistence.type;

import android.text.TextUtils;

import com.dratevan.dev.persistence.bean.AlertType;
import com.dratevan.dev.ui.adapter.modular.FavouriteItem;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FavouriteType extends BaseType {
    public static final String Key = "FavouriteType";

    // 周期性 per week / per month
    public static final int PerWeekType = 50;
    public static final int PerMonthType = 51;
    public static final int AnnualEveryType = 53;
    public static final int NormalType = 20;
    public List<AlertType> alerts;
    public List<Integer> sys_fav_ids;

    public String description; //描述
    public String date;
    public String date_time;
    public int owner_user_id;
    public int type;
    public int date_type;
    public int status;
    public String bg_url;
    public int icon_type;
    public int font_style = -1; //默认-1
    /**
     * Filled only by setCountNum, so it stays 0 until that runs; equals compares it.
     */
    int countNum;

    /**
     * Raised by refreshChangeState and never cleared in this class, so they record every
     * difference seen until other code resets them.
     */
    public boolean isDateChange = false;
    public boolean isDescriptionChange = false;
    public boolean isIconChange = false;
    public boolean isAlertChange = false;

    // 提醒列表只初始化一次
    public boolean initAlertsOk;

    /**
     * Normalizes an item's type in place: 50, 51, 53 and 20 are kept, and anything else, such as
     * 7, becomes 20. The case labels repeat the constants' values, so a changed constant needs the
     * same change here.
     */
    public static void setFavoriteType(FavouriteItem data){
        switch (data.getType()){
            case 50:
            case 51:
            case 53:
            case 20:
                break;
            default:
                data.setType(20); // 其他类型都改为普通类型
                break;
        }
    }

    /**
     * Compares with another instance of the same class and turns on isIconChange, isDateChange,
     * isAlertChange or isDescriptionChange for each field that differs; a flag that is already
     * true stays true. Passing the same object, null or another class changes nothing.
     */
    public void refreshChangeState(Object o) {
        if (this == o) {
            return;
        }
        if (o == null || getClass() != o.getClass()){
            return;
        }
        FavouriteType comparison = (FavouriteType) o;
        if (icon_type != comparison.icon_type) {
            isIconChange = true;
        }
        // Reads the raw date field rather than getDate, so a record with an empty date but a set
        // date_time differs from one with the date filled in.
        if (date != null ? !date.equals(comparison.date) : comparison.date != null) {
            isDateChange = true;
        }
        // compareAlerts sorts both lists in place, so this check reorders the alerts of both
        // objects.
        if (alerts != null ? !compareAlerts(alerts, comparison.alerts) : comparison.alerts != null) {
            isAlertChange = true;
        }
        if (description != null ? !description.equals(comparison.description) : comparison.description != null) {
            isDescriptionChange = true;
        }
    }

    /**
     * Compares type, icon, countNum, date_time, font style, date type, background URL, description
     * and alerts. The inherited id and timestamps are not compared, nor are date, status and
     * owner, so two records differing only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FavouriteType that = (FavouriteType) o;

        if (type != that.type) {
            return false;
        }

        if (icon_type != that.icon_type) {
            return false;
        }

        if (countNum != that.countNum) {
            return false;
        }

        if (date_time != null ? !date_time.equals(that.date_time) : that.date_time != null) {
            return false;
        }

        if (font_style != that.font_style) {
            return false;
        }

        if (date_type != that.date_type) {
            return false;
        }

        if (bg_url != null ? !bg_url.equals(that.bg_url) : that.bg_url != null) {
            return false;
        }

        if (description != null ? !description.equals(that.description) : that.description != null) {
            return false;
        }

        // Reads the field rather than getAlerts, so the result depends on whether initAlerts has
        // already inserted its leading alert.
        if (alerts != null) {
            return compareAlerts(alerts, that.alerts);
        }
        return that.alerts == null;
    }

    /**
     * Two lists match when both are null, or when, after each is sorted by AlertType's natural
     * order, they have the same size and each position holds alerts with equal getDate values. For
     * example, dates [B, A] and [A, B] match after sorting, while [A] and [A, A] fail on size. The
     * sort changes the caller's lists.
     */
    public boolean compareAlerts(List<AlertType> alert1,List<AlertType> alert2){
        if(alert1==null&&alert2!=null){
            return false;
        }else if(alert1!=null&&alert2==null){
            return false;
        }else if(alert1==null&&alert2==null){
            return true;
        }else {
            // Two empty lists return early as equal; one empty and one non-empty list fall through
            // and fail on size.
            if(alert1.size()==0&& alert2.size()==0){
                return true;
            }else {
                Collections.sort(alert1);
                Collections.sort(alert2);
                if(alert1.size()!=alert2.size()){
                    return false;
                }
                for(int i=0;i<alert1.size();i++){
                    if(!alert1.get(i).getDate().equals(alert2.get(i).getDate())){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(int icon_type) {
        this.icon_type = icon_type;
    }

    public List<Integer> getSys_fav_ids() {
        return sys_fav_ids;
    }

    public void setSys_fav_ids(List<Integer> sys_fav_ids) {
        this.sys_fav_ids = sys_fav_ids;
    }

    public List<AlertType> getAlerts() {
        initAlerts();
        return alerts;
    }

    public void setAlerts(List<AlertType> alerts) {
        this.alerts = alerts;
    }

    public int getCountNum() {
        return countNum;
    }

    /**
     * Parses getDate with GlobalInfo.middleformat and stores in countNum what DateProcess.diffDate
     * returns for today at 00:00:00.000 and the parsed day. Zeroing today's time keeps the result
     * from shifting with the hour it runs. If anything throws, the trace is printed and countNum
     * keeps its previous value.
     */
    public void setCountNum() {
        try {
            Date d = GlobalInfo.middleformat.parse(getDate());
            Calendar destCalendar = Calendar.getInstance();
            destCalendar.setTime(d);

            Calendar destCal = Calendar.getInstance();
            destCal.set(destCal.get(Calendar.YEAR),
                    destCal.get(Calendar.MONTH),
                    destCal.get(Calendar.DAY_OF_MONTH),
                    0,
                    0,
                    0);
            destCal.set(Calendar.MILLISECOND, 0);
            countNum = DateProcess.diffDate(destCal, destCalendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInitAlertsOk() {
        return initAlertsOk;
    }

    public void setInitAlertsOk(boolean initAlertsOk) {
        this.initAlertsOk = initAlertsOk;
    }

    public int getOwner_user_id() {
        return owner_user_id;
    }

    /**
     * When date is null or empty, it falls back to the part of date_time before its first space;
     * for example "<day> <time>" gives "<day>".
     */
    public String getDate() {
        if(TextUtils.isEmpty(date)){
            return getMiddleDate();
        }
        return date;
    }

    public int getFontStyle() {
        return font_style;
    }

    public void setFontStyle(int font_style) {
        this.font_style = font_style;
    }

    public int getType() {
        return type;
    }

    public int getDateType() {
        return date_type;
    }

    public void setDateType(int date_type) {
        this.date_type = date_type;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public void setOwner_user_id(int owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    /**
     * Sets date, the value getDate returns whenever it is non-empty.
     */
    public void setData(String data) {
        this.date = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Runs once per object. It makes an empty list when alerts is null; otherwise it calls init on
     * each alert with the record's date, the alert's own date and 20. For types 53, 51 and 50 it
     * then inserts at index 0 a new alert carrying the record's date and type, so a weekly record
     * with two stored alerts ends with three, its own date first. Without the initAlertsOk guard,
     * each getAlerts call would add another leading alert.
     */
    private void initAlerts(){
        if(initAlertsOk){
            return;
        }
        if(alerts==null){
            setAlerts(new ArrayList<AlertType>());
        } else{
            for(AlertType alert: alerts){
                alert.init(getDate(),alert.getDate(),20);
            }
        }
        if(getType()==FavouriteType.AnnualEveryType
                ||getType()==FavouriteType.PerMonthType
                ||getType()==FavouriteType.PerWeekType){
            // 周期性类型把自身日期作为第一条提醒
            alerts.add(0,new AlertType(getDate(),null,getType()));
        }
        initAlertsOk = true;
    }

    /**
     * Returns "" when date_time is null or empty, and otherwise the text before the first space,
     * or the whole string if it has no space; the catch turns any failure into "".
     */
    private String getMiddleDate(){
        try {
            if (TextUtils.isEmpty(getDateTime())) {
                return "";
            } else {
                return getDateTime().split(" ")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getDateTime() {
        return date_time;
    }

    public void setDateTime(String date_time) {
        this.date_time = date_time;
    }
}
