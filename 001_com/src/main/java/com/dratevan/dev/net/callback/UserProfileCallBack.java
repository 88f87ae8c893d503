/*
 * Aggregates a profile response: the LoverType record, the couple's UserType pair via
 * UserCoupleCallBack, raw user and lover settings strings, the lover's location and city, a
 * love-day count, a Relation with login and invite flags, sign-in data, an ad flag, a Days21
 * object and a jsv number. user_settings, lover_settings and lover_location have getters only, so
 * code outside this package cannot set them. The other fields pass through plain accessors.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.model.Days21;
import com.dratevan.dev.persistence.model.SigninCount;
import com.dratevan.dev.persistence.type.LoverType;

public class UserProfileCallBack {
    LoverType lover;
    UserCoupleCallBack user;
    /**
     * Both settings strings are returned raw, and nothing here parses them.
     */
    String user_settings;
    String lover_settings;
    String lover_location;
    String lover_city;
    /**
     * love_day is a boxed Integer, so it can be null; unboxing it into an int then throws
     * NullPointerException.
     */
    Integer love_day;
    Relation relation;

    /**
     * 签到信息
     */
    SigninCount signin;
    /**
     * 是否显示广告的标志
     */
    int and_ad_show;

    Days21 days21;


    /**
     * jsv is a long, but setJsv accepts an int, so any value set through the setter stays within
     * the int range even though getJsv returns a long.
     */
    long jsv;

    public SigninCount getSignin() {
        return signin;
    }

    public void setSignin(SigninCount signin) {
        this.signin = signin;
    }

    public String getLover_location() {
        return lover_location;
    }


    public LoverType getLover() {
        return lover;
    }

    public void setLover(LoverType lover) {
        this.lover = lover;
    }

    public UserCoupleCallBack getUser() {
        return user;
    }

    public void setUser(UserCoupleCallBack user) {
        this.user = user;
    }

    public String getUser_settings() {
        return user_settings;
    }

    public String getLover_settings() {
        return lover_settings;
    }

    public String getLover_city() {
        return lover_city;
    }

    public void setLover_city(String lover_city) {
        this.lover_city = lover_city;
    }

    public Integer getLove_day() {
        return love_day;
    }

    public void setLove_day(Integer love_day) {
        this.love_day = love_day;
    }

    public long getJsv() {
        return jsv;
    }

    public void setJsv(int jsv) {
        this.jsv = jsv;
    }

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public int getAnd_ad_show() {
        return and_ad_show;
    }

    public void setAnd_ad_show(int and_ad_show) {
        this.and_ad_show = and_ad_show;
    }

    public Days21 getDays21() {
        return days21;
    }

    public void setDays21(Days21 days21) {
        this.days21 = days21;
    }
}
