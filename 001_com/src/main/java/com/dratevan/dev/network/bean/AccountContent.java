/*
 * Holds one content entry from a reply, including its text, image, link, scene, version range and
 * timestamps. Its values are read through getters, and isFocal turns an int flag into a boolean.
 */
package com.dratevan.dev.network.bean;

public class AccountContent {
    private int id;
    private String title;
    private String content;
    private String image_url;
    private String link;
    private String scene;
    private int state;
    private int is_ads;
    private int platform;
    private int start_version;
    private int end_version;
    private long create_time;
    private long update_time;
    /**
     * Unlike every other field it is public, and toString leaves it out.
     */
    public int is_focal;

    /**
     * Prints every field except is_focal, and quotes the string values. A null title prints as
     * title='null'.
     */
    @Override
    public String toString() {
        return "AccountContent{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image_url='" + image_url + '\'' +
                ", link='" + link + '\'' +
                ", scene='" + scene + '\'' +
                ", state=" + state +
                ", is_ads=" + is_ads +
                ", platform=" + platform +
                ", start_version=" + start_version +
                ", end_version=" + end_version +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                '}';
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getLink() {
        return link;
    }

    public String getScene() {
        return scene;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the raw int, unlike isFocal, which converts its flag to a boolean.
     */
    public int getIs_ads() {
        return is_ads;
    }

    public int getPlatform() {
        return platform;
    }

    public int getStartVersion() {
        return start_version;
    }

    public int getEndVersion() {
        return end_version;
    }

    public long getCreateTime() {
        return create_time;
    }

    public long getUpdateTime() {
        return update_time;
    }

    /**
     * Only the value 1 counts as true. The default 0, or any other number, gives false.
     */
    public boolean isFocal() {
        return is_focal == 1;
    }
}
