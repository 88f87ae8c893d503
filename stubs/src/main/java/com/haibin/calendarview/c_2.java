/* Stand-in for CalendarView (com.haibin.calendarview, not served): a month grid drawn by the app's MonthView, with scheme marks and month paging. */
package com.haibin.calendarview;

/** Obfuscated name of Calendar used by callers to build scheme dates: a year, b(int) month, c day, b(String) scheme. */
public class c_2 extends Calendar {
    public void a(int year) {
        this.year = year;
    }

    public void b(int month) {
        this.month = month;
    }

    public void c(int day) {
        this.day = day;
    }

    public void b(String scheme) {
        this.scheme = scheme;
    }
}
