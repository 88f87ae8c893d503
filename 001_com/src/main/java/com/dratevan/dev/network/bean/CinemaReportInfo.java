/*
 * Packs the played video URL, its title and a duration for reporting a cinema view, all three
 * fixed at construction.
 */
package com.dratevan.dev.network.bean;

/**
 * 电影页面上报bean
 */

public class CinemaReportInfo {
    private String play_video_url;
    private String video_title;
    private int duration_time;

    public CinemaReportInfo(String playVideoUrl, String videoTitle, int durationTime) {
        this.play_video_url = playVideoUrl;
        this.video_title = videoTitle;
        this.duration_time = durationTime;
    }
}
