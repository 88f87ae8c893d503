package com.dratevan.dev.persistence.model.spann;

/**
 * A link in shown text: the text, its url and title; flag 1 marks an app link. A set activity is opened instead of the url.
 */
public class UrlSpannData {
    private Class<?> activity;

    private String text;
    private int flag;
    private String url;
    private String title;

    public UrlSpannData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public void setActivity(Class<?> activity) {
        this.activity = activity;
    }
}
