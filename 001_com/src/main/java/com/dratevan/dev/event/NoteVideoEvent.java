/*
 * Event bundling a video's path, thumbnail, object string, directory and length. The constructor
 * sets all of them once, and they are exposed only through getters.
 */
package com.dratevan.dev.event;

/**
 * 传回视频数据的事件
 */
public class NoteVideoEvent extends BaseEvent {
    private String videoPath;
    private String videoThumb;
    private String videoObj;
    private String videoDirectory;
    private int videoLength;

    /**
     * Callers must pass the arguments in the order path, thumb, obj, directory, length. Four of
     * them are Strings, so a swap compiles without error.
     */
    public NoteVideoEvent(String videoPath, String videoThumb, String videoObj, String videoDirectory, int videoLength) {
        this.videoPath = videoPath;
        this.videoLength = videoLength;
        this.videoThumb = videoThumb;
        this.videoDirectory = videoDirectory;
        this.videoObj = videoObj;
    }

    public String getVideoDirectory() {
        return videoDirectory;
    }

    public String getVideoObj() {
        return videoObj;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getVideoLength() {
        return videoLength;
    }
}
