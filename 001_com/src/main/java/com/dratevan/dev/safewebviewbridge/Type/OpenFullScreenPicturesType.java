package com.dratevan.dev.safewebviewbridge.Type;

import java.util.List;

/**
 * The pictures a page asks to show full screen.
 */
public class OpenFullScreenPicturesType {
    List<ImageType> images;

    public List<ImageType> getImages() {
        return images;
    }

    public static class ImageType {
        String url;
        String desc;

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
