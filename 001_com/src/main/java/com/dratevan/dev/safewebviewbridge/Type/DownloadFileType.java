package com.dratevan.dev.safewebviewbridge.Type;

import java.util.List;

/**
 * The files a page asks to download, and the folder for them.
 */
public class DownloadFileType {
    List<String> urls;
    String savepath;

    public List<String> getUrls() {
        return urls;
    }

    public String getSavepath() {
        return savepath;
    }
}
