package com.dratevan.dev.net.body;

/**
 * A recommended dating place; images holds the uploaded URLs joined by commas.
 */
public class DatingNoteBody extends BaseBody {
    private String store_name;
    private String where;
    private String content;
    private String qq;
    private String images;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
