/*
 * Membership status holder with remaining counters and begin and end date strings, used nested
 * inside UserType. It can print itself for logs and serialize itself to JSON with Gson.
 */
package com.dratevan.dev.persistence.type;

import com.google.gson.Gson;

public class VipStatusType {
    int quote_left_count;
    int signin_left_count;
    String begin_date_at;
    /**
     * Kept as text. UserType.is_vip reads this field directly and parses it as yyyy-MM-dd.
     */
    String end_date_at;

    public int getQuote_left_count() {
        return quote_left_count;
    }

    public int getSignin_left_count() {
        return signin_left_count;
    }

    public String getBegin_date_at() {
        return begin_date_at;
    }

    public String getEnd_date_at() {
        return end_date_at;
    }

    public void setQuote_left_count(int quote_left_count) {
        this.quote_left_count = quote_left_count;
    }

    public void setSignin_left_count(int signin_left_count) {
        this.signin_left_count = signin_left_count;
    }

    public void setBegin_date_at(String begin_date_at) {
        this.begin_date_at = begin_date_at;
    }

    public void setEnd_date_at(String end_date_at) {
        this.end_date_at = end_date_at;
    }

    @Override
    public String toString() {
        return "VipStatus [quote_left_count=" + quote_left_count
                + ", signin_left_count=" + signin_left_count
                + ", begin_date_at=" + begin_date_at + ", end_date_at="
                + end_date_at + "]";
    }
    public String getJson(){
        // Creates a fresh Gson on each call and writes the fields under their own names, e.g. the
        // key end_date_at. Under Gson's default settings, null strings are left out.
        return new Gson().toJson(this);
    }
}
