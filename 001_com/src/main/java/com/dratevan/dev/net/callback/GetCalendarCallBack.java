package com.dratevan.dev.net.callback;

import java.util.List;

/**
 * The days of the asked range that hold a record.
 */
public class GetCalendarCallBack {
    private List<String> days;

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }
}
