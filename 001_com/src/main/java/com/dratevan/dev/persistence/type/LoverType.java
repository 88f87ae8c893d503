/*
 * Record pairing a male and a female user id with a date-time string, an invite id, and a status
 * text and icon, on top of BaseType's id and timestamps. getPreference rebuilds one from the JSON
 * stored under the "lover" key of the private "user_info" preferences.
 */
package com.dratevan.dev.persistence.type;

import android.content.Context;

public class LoverType extends BaseType {
    private static final String Tag = "lover";
    int male_user_id;
    int female_user_id;
    String fell_in_love_date_time;
    String invited_id;
    String status_text;
    String status_icon;

    public String getStatusIcon() {
        return status_icon;
    }

    public String getStatusText() {
        return status_text;
    }

    public int getMale_user_id() {
        return male_user_id;
    }

    public int getFemail_user_id() {
        return female_user_id;
    }

    public String getFell_in_love_date() {
        return fell_in_love_date_time;
    }

    public void setMale_user_id(int male_user_id) {
        this.male_user_id = male_user_id;
    }

    public void setFemail_user_id(int femail_user_id) {
        this.female_user_id = femail_user_id;
    }

    public void setFell_in_love_date(String fell_in_love_date) {
        this.fell_in_love_date_time = fell_in_love_date;
    }

    public String getInvited_id() {
        return invited_id;
    }

    /**
     * Leaves out the status text, the icon and every inherited field.
     */
    @Override
    public String toString() {
        return "LoverType{" +
                "male_user_id=" + male_user_id +
                ", female_user_id=" + female_user_id +
                ", fell_in_love_date='" + fell_in_love_date_time + '\'' +
                ", invited_id='" + invited_id + '\'' +
                '}';
    }

    /**
     * Parses the stored string with the shared Gson; the file name and key must match the ones
     * used wherever the value is written, or the read finds only the "" default.
     */
    public static LoverType getPreference(Context context) {
        String jsonStr = context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getString(Tag, "");
        return GSON.fromJson(jsonStr, LoverType.class);
    }
}
