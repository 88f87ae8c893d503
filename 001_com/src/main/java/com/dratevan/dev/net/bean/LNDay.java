/*
 * Holds a year and month and returns that month or a neighbouring one packed as year*100 + month,
 * carrying across year ends. Each result is a month number packed like getCurrentDay, not a day.
 */
package com.dratevan.dev.net.bean;

import androidx.annotation.NonNull;

public class LNDay {
    private int year;
    private int month;

    public LNDay(String day) {
        // Expects "year-month" text and reads only the first two parts. Text with no '-' throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] ymd = day.split("-");
        this.year = Integer.parseInt(ymd[0]);
        this.month = Integer.parseInt(ymd[1]);
    }

    public LNDay(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getCurrentDay() {
        return year * 100 + month;
    }

    public int getNextFirstDay() {
        int y = this.year;
        int m = this.month;
        int d = 1;

        // December rolls to January of the next year, so year 7 month 12 gives 801.
        if (this.month == 12) {
            y = this.year + 1;
        } else {
            d = this.month + 1;
        }
        return y * 100 + d;
    }

    public int getNextSecondDay() {
        int y = this.year;
        int m = this.month;
        int d = 2;

        // November gives January and December gives February of the next year: year 7 month 11
        // gives 801, month 12 gives 802.
        if (this.month == 11) {
            y = this.year + 1;
            d = 1;
        } else if (this.month == 12) {
            y = this.year + 1;
        } else {
            d = this.month + 2;
        }
        return y * 100 + d;
    }

    public int getPreFirstDay() {
        int y = this.year;
        int m = this.month;

        // January rolls back to December of the prior year, so year 7 month 1 gives 612.
        if (this.month == 1) {
            y = this.year - 1;
            m = 12;
        } else {
            m = this.month - 1;
        }

        return y * 100 + m;
    }

    public int getPreSecondDay() {
        int y = this.year;
        int m = this.month;

        // February gives December and January gives November of the prior year.
        if (this.month == 2) {
            y = this.year - 1;
            m = 12;
        } else if (this.month == 1) {
            y = this.year - 1;
            m = 11;
        } else {
            m = this.month - 2;
        }

        return y * 100 + m;
    }

    @NonNull
    @Override
    public String toString() {
        return this.year + "-" + this.month;
    }
}
