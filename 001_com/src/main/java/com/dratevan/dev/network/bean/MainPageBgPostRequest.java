/*
 * Carries a background URL, background type, font style and favorite id, either passed in directly
 * or copied from a MainPageBgResponse.
 */
package com.dratevan.dev.network.bean;

public class MainPageBgPostRequest {

    /**
     * background_type : 4
     * font_style : 30
     * favorite_id : 1234567890
     */

    private String background_url;
    private int background_type;
    private int font_style;
    private int favorite_id;

    public MainPageBgPostRequest(String background_url, int background_type, int font_style, int favorite_id) {
        this.background_url = background_url;
        this.background_type = background_type;
        this.font_style = font_style;
        this.favorite_id = favorite_id;
    }

    /**
     * Copies only those four values, dropping the response's time, name, date type and favorite
     * type. Passing a null response throws NullPointerException.
     */
    public MainPageBgPostRequest(MainPageBgResponse mainPageBgResponse) {
        this.background_url = mainPageBgResponse.getBackgroundUrl();
        this.background_type = mainPageBgResponse.getBackgroundType();
        this.font_style = mainPageBgResponse.getFontStyle();
        this.favorite_id = mainPageBgResponse.getFavoriteId();
    }

}
