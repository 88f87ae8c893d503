/*
 * Describes a banner's image and target so that banner widgets can treat it through
 * BannerInterface. The image location is kept as separate host and path strings, with pixel width
 * and height alongside. getImageUrl joins host and path through UtilMethod.getSimpleImageUrl, and
 * getJumpUrl returns the url field unchanged. An AiyaPost can be attached next to these, but
 * neither interface method reads it, so callers that need the post must fetch it through getPost.
 */
package com.dratevan.dev.persistence.bean;

import com.dratevan.dev.ui.widget.BannerInterface;
import com.dratevan.dev.util.UtilMethod;

import org.jetbrains.annotations.NotNull;

public class AiyaBanner implements BannerInterface{
    int image_height;
    String image_host;
    int image_width;
    String image_path;

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public String getImage_host() {
        return image_host;
    }

    public void setImage_host(String image_host) {
        this.image_host = image_host;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    AiyaPost post;

    public AiyaPost getPost() {
        return post;
    }

    public void setPost(AiyaPost post) {
        this.post = post;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    String url;

    @Override
    @NotNull
    public String getImageUrl() {
        return UtilMethod.getSimpleImageUrl(getImage_host(), getImage_path());
    }

    @NotNull
    @Override
    public String getJumpUrl() {
        return getUrl();
    }
}
