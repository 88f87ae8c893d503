/*
 * Pairs a watch record id with a duration, both ints set only by the constructor.
 */
package com.dratevan.dev.network.bean;

public class WatchRecordPostRequest {
    private int watch_record_id;
    private int duration_time;

    public WatchRecordPostRequest(int watch_record_id, int duration_time) {
        this.watch_record_id = watch_record_id;
        this.duration_time = duration_time;
    }
}
