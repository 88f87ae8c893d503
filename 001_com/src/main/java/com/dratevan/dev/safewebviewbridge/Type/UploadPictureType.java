package com.dratevan.dev.safewebviewbridge.Type;

/**
 * How many pictures a page asks the user to pick.
 */
public class UploadPictureType {
    int maxCnt;
    int minCnt;

    public int getMaxCnt() {
        return maxCnt;
    }

    public int getMinCnt() {
        return minCnt;
    }
}
