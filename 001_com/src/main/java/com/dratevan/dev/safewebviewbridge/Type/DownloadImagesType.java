package com.dratevan.dev.safewebviewbridge.Type;

import java.util.List;

/**
 * The images a page asks to save.
 */
public class DownloadImagesType {
    List<String> urls;

    public List<String> getUrls() {
        return urls;
    }
}
