package com.dratevan.dev.net.body;

/**
 * A new community post. post_resource_type: 0 text, 1 one image, 2 several images (JSON arrays), 3 a video (its cover in image_*).
 */
public class AiyaPostBody extends BaseBody {
    private String content;
    private String topic_id_list;
    private int post_resource_type;
    private String image_host;
    private String image_path;
    private int image_width;
    private int image_height;
    private int duration;
    private String image_hosts;
    private String image_paths;
    private String image_widths;
    private String image_heights;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic_id_list() {
        return topic_id_list;
    }

    public void setTopic_id_list(String topic_id_list) {
        this.topic_id_list = topic_id_list;
    }

    public int getPost_resource_type() {
        return post_resource_type;
    }

    public void setPost_resource_type(int post_resource_type) {
        this.post_resource_type = post_resource_type;
    }

    public String getImage_host() {
        return image_host;
    }

    public void setImage_host(String image_host) {
        this.image_host = image_host;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getImage_hosts() {
        return image_hosts;
    }

    public void setImage_hosts(String image_hosts) {
        this.image_hosts = image_hosts;
    }

    public String getImage_paths() {
        return image_paths;
    }

    public void setImage_paths(String image_paths) {
        this.image_paths = image_paths;
    }

    public String getImage_widths() {
        return image_widths;
    }

    public void setImage_widths(String image_widths) {
        this.image_widths = image_widths;
    }

    public String getImage_heights() {
        return image_heights;
    }

    public void setImage_heights(String image_heights) {
        this.image_heights = image_heights;
    }
}
