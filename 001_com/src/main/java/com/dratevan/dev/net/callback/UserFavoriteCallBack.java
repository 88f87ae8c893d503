package com.dratevan.dev.net.callback;

import java.util.List;

public class UserFavoriteCallBack {
    private List<Favorites> favorites;

    public List<Favorites> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<Favorites> favorites) {
        this.favorites = favorites;
    }

    /**
     * An anniversary of the couple.
     */
    public static class Favorites {
        private int id;
        private int owner_user_id;
        private int type;
        private String date;
        private int date_type;
        private String description;
        private List<Integer> sys_fav_ids;
        private int icon_type;
        private String bg_url;
        private int font_style;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOwner_user_id() {
            return owner_user_id;
        }

        public void setOwner_user_id(int owner_user_id) {
            this.owner_user_id = owner_user_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getDateType() {
            return date_type;
        }

        public void setDateType(int date_type) {
            this.date_type = date_type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<Integer> getSys_fav_ids() {
            return sys_fav_ids;
        }

        public void setSys_fav_ids(List<Integer> sys_fav_ids) {
            this.sys_fav_ids = sys_fav_ids;
        }

        public int getIcon_type() {
            return icon_type;
        }

        public void setIcon_type(int icon_type) {
            this.icon_type = icon_type;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public int getFontStyle() {
            return font_style;
        }

        public void setFontStyle(int font_style) {
            this.font_style = font_style;
        }
    }
}
