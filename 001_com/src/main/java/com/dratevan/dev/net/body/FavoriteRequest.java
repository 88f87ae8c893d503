/*
 * Holds UserFavBody, the request body for a user favorite. It carries a type, icon, date, date
 * time and description, plus up to three alerts. It also has a background URL, date type, font
 * style and a del_sys_fav_ids string. Setters store values with no checks.
 */
package com.dratevan.dev.net.body;

public class FavoriteRequest {

    public static class UserFavBody extends BaseBody {
        int favorite_type;
        int icon_type;
        String date;
        String description;
        String date_time;
        /**
         * Each alert is a separate String, null until set.
         */
        String alert_1;
        String alert_2;
        String alert_3;
        /**
         * A final constant with no setter, so every instance carries 1 whether or not any alert
         * field is set, and getWith_alert always returns 1.
         */
        final int with_alert = 1;

        String del_sys_fav_ids;
        String bg_url;
        int date_type;
        int font_style;

        /**
         * Some accessors, such as getDateType, getFontStyle and getDateTime, use camelCase while
         * the fields stay snake_case. Under Gson's default naming the field names, not the
         * accessor names, become the JSON keys.
         */
        public int getDateType() {
            return date_type;
        }

        public void setDateType(int date_type) {
            this.date_type = date_type;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public int getIcon_type() {
            return icon_type;
        }

        public void setIcon_type(int icon_type) {
            this.icon_type = icon_type;
        }

        public int getFontStyle() {
            return font_style;
        }

        public void setFontStyle(int font_style) {
            this.font_style = font_style;
        }

        public String getDateTime() {
            return date_time;
        }

        public void setDateTime(String date_time) {
            this.date_time = date_time;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getFavorite_type() {
            return favorite_type;
        }

        public void setFavorite_type(int favorite_type) {
            this.favorite_type = favorite_type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAlert_1() {
            return alert_1;
        }

        public void setAlert_1(String alert_1) {
            this.alert_1 = alert_1;
        }

        public String getAlert_2() {
            return alert_2;
        }

        public void setAlert_2(String alert_2) {
            this.alert_2 = alert_2;
        }

        public String getAlert_3() {
            return alert_3;
        }

        public void setAlert_3(String alert_3) {
            this.alert_3 = alert_3;
        }

        public String getDel_sys_fav_ids() {
            return del_sys_fav_ids;
        }

        public void setDel_sys_fav_ids(String del_sys_fav_ids) {
            this.del_sys_fav_ids = del_sys_fav_ids;
        }

        public int getWith_alert() {
            return with_alert;
        }
    }
}
