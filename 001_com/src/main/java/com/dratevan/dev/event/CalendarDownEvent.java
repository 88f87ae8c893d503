/*
 * Event carrying a date and the kind of calendar view it came from, with the view type fixed at
 * construction.
 */
package com.dratevan.dev.event;

import java.util.Date;

public class CalendarDownEvent extends BaseEvent {
    /**
     * Values for the constructor's type argument; any other int is stored unchecked.
     */
    public static final int CalendarViewType = 1;
    public static final int CalendarSimpleViewType = 2;
    private int viewType;
    private Date downDate;

    public CalendarDownEvent(int type,Date downData){
        viewType = type;
        this.downDate = downData;
    }

    public void setDownDate(Date downDate) {
        this.downDate = downDate;
    }

    public int getViewType() {
        return viewType;
    }

    public Date getDownDate() {
        return downDate;
    }

}
