/*
 * Holds a quote's day string and content and converts it into an ActivityItem.
 */
package com.dratevan.dev.persistence.type;

import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.util.DateProcess;

import java.util.Date;

public class QuoteType extends BaseType {
    private String date;
    private String content;
    /**
     * Static, so every QuoteType shares it and each conversion overwrites it.
     */
    private static Date formatDate =  new Date();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDay(String date) {
        this.date = date;
    }

    public String getDay() {
        return date;
    }

    /**
     * Builds an item with content type 3, copying id, date and content. DateProcess parses the
     * date string, and its milliseconds are divided by 1000 into a seconds timestamp, e.g.
     * 1500000000000 becomes 1500000000.
     */
    public ActivityItem convertToActivityItem(){
        ActivityItem activityItem = new ActivityItem();
        activityItem.setActivityId(id);
        activityItem.setDate(date);
        activityItem.setContent(content);
        activityItem.setContent_type(3);
        formatDate = DateProcess.getDateFromString(date);
        activityItem.setLast_update_timestamp(formatDate.getTime()/1000);
        return activityItem;
    }
}
