/*
 * Describes a main-page background: its URL, type, font style, favorite id, time and name text,
 * plus a favorite date type and a favorite type. Every field has a getter and a setter.
 * MainPageBgPostRequest reads the first four of these to build its payload.
 */
package com.dratevan.dev.network.bean;

public class MainPageBgResponse {

    /**
     * background_type : 4
     * font_style : 30
     * favorite_id : 1234567890
     * background_time : 04:04:04
     * favorite_name : 首页背景
     * favorite_date_type : 1
     * favorite_type : 1
     */

    private String background_url;
    private int background_type;
    private int font_style;
    private int favorite_id;
    private String background_time;
    private String favorite_name;
    /**
     * The initializer values 0 and 20 apply whenever the no-argument constructor runs; the
     * eight-argument constructor overwrites both.
     */
    private int favorite_date_type = 0;
    private int favorite_type = 20;

    /**
     * Leaves every field at its default, so the URL, time and name start as null and favorite_type
     * starts at 20.
     */
    public MainPageBgResponse() {
    }

    /**
     * Sets all eight fields in declaration order. Callers must pass arguments in that same order,
     * because several neighbouring parameters share the int or String type and a swap would still
     * compile.
     */
    public MainPageBgResponse(String background_url, int background_type, int font_style, int favorite_id, String background_time, String favorite_name, int favorite_date_type, int favorite_type) {
        this.background_url = background_url;
        this.background_type = background_type;
        this.font_style = font_style;
        this.favorite_id = favorite_id;
        this.background_time = background_time;
        this.favorite_name = favorite_name;
        this.favorite_date_type = favorite_date_type;
        this.favorite_type = favorite_type;
    }

    public String getBackgroundUrl() {
        return background_url;
    }

    public int getBackgroundType() {
        return background_type;
    }

    public int getFontStyle() {
        return font_style;
    }

    public int getFavoriteId() {
        return favorite_id;
    }

    public String getBackgroundTime() {
        return background_time;
    }

    public String getFavoriteName() {
        return favorite_name;
    }


    public int getFavoriteDateType() {
        return favorite_date_type;
    }

    public int getFavoriteType() {
        return favorite_type;
    }

    public void setBackgroundUrl(String background_url) {
        this.background_url = background_url;
    }

    public void setBackgroundType(int background_type) {
        this.background_type = background_type;
    }

    public void setFontStyle(int font_style) {
        this.font_style = font_style;
    }

    public void setFavoriteId(int favorite_id) {
        this.favorite_id = favorite_id;
    }

    public void setBackgroundTime(String background_time) {
        this.background_time = background_time;
    }

    public void setFavoriteName(String favorite_name) {
        this.favorite_name = favorite_name;
    }

    public void setFavoriteDateType(int favorite_date_type) {
        this.favorite_date_type = favorite_date_type;
    }

    public void setFavoriteType(int favorite_type) {
        this.favorite_type = favorite_type;
    }

    /**
     * Prints only the first six fields; favorite_date_type and favorite_type are left out.
     */
    @Override
    public String toString() {
        return "MainPageBgResponse{" +
                "background_url='" + background_url + '\'' +
                ", background_type=" + background_type +
                ", font_style=" + font_style +
                ", favorite_id=" + favorite_id +
                ", background_time='" + background_time + '\'' +
                ", favorite_name='" + favorite_name + '\'' +
                '}';
    }
}
