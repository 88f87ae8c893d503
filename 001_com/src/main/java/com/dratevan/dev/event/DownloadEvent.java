/*
 * Event carrying one App, fixed at construction and exposed only through a getter.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.persistence.bean.App;

public class DownloadEvent extends BaseEvent{
    private App app;

    public DownloadEvent(App app){
        this.app = app;
    }

    public App getApp() {
        return app;
    }

}
