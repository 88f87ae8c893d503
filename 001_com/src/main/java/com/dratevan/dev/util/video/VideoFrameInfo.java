package com.dratevan.dev.util.video;

/**
 * One thumbnail taken from a video: the file it was saved to and the time it shows (ms).
 */
public class VideoFrameInfo {

    private final String path;
    private final long time;

    public VideoFrameInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }
}
