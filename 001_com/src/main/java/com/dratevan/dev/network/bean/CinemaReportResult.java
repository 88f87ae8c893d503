/*
 * Carries a watch record id and a video id, read only through two getters.
 */
package com.dratevan.dev.network.bean;

public class CinemaReportResult {
    private int watch_record_id;
    private int video_id;

    public int getWatchRecordId() {
        return watch_record_id;
    }

    public int getVideoId() {
        return video_id;
    }
}
