package com.dratevan.dev.net.callback;

/**
 * The quote of a day: its image, its page and whether the user keeps it (1).
 */
public class QuoteCallBack {
    private int id;
    private String image_url;
    private String url;
    private int is_favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }
}
