package com.dratevan.dev.tool;

import java.io.File;

/** Where downloads go and how many run at once. */
public class DownloadConfiguration {
    public File downloadDir;
    public int maxThreadNum = 3;

    public File getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }
}
