package com.dratevan.dev.persistence.type;

import java.util.Date;

/** A day the calendar marks (a day that has notes). */
public class CaldMsgType {
    private Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
