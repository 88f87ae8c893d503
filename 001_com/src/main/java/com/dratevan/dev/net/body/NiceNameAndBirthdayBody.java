/*
 * Request body extending BaseBody that carries a birthday and a nickname for "me" and for "ta",
 * one shared date-time string, and a birthday type for each side. Every value passes through
 * unchanged, and no format is checked.
 */
package com.dratevan.dev.net.body;

public class NiceNameAndBirthdayBody extends BaseBody {

    String me_birthday;
    String me_nickname;
    String ta_birthday;
    String ta_nickname;
    /**
     * The date accessors at the end of the class drop the _time suffix but operate on this field.
     */
    String fell_in_love_date_time;
    /**
     * Both type fields start at 0 and have setters but no getters, so code outside this package
     * can set them but cannot read them back.
     */
    int me_birthday_type = 0;
    int ta_birthday_type = 0;

    public void setMe_birthday_type(int me_birthday_type) {
        this.me_birthday_type = me_birthday_type;
    }

    public void setTa_birthday_type(int ta_birthday_type) {
        this.ta_birthday_type = ta_birthday_type;
    }

    public String getMe_birthday() {
        return me_birthday;
    }

    public void setMe_birthday(String me_birthday) {
        this.me_birthday = me_birthday;
    }

    public String getMe_nickname() {
        return me_nickname;
    }

    public void setMe_nickname(String me_nickname) {
        this.me_nickname = me_nickname;
    }

    public String getTa_birthday() {
        return ta_birthday;
    }

    public void setTa_birthday(String ta_birthday) {
        this.ta_birthday = ta_birthday;
    }

    public String getTa_nickname() {
        return ta_nickname;
    }

    public void setTa_nickname(String ta_nickname) {
        this.ta_nickname = ta_nickname;
    }

    public String getFell_in_love_date() {
        return fell_in_love_date_time;
    }

    public void setFell_in_love_date(String fell_in_love_date) {
        this.fell_in_love_date_time = fell_in_love_date;
    }
}
