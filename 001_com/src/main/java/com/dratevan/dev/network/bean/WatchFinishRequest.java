/*
 * Carries only a watch record id, fixed at construction.
 */
package com.dratevan.dev.network.bean;

public class WatchFinishRequest {
    private int watch_record_id;

    public WatchFinishRequest(int watch_record_id) {
        this.watch_record_id = watch_record_id;
    }
}
