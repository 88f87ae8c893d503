package com.talnobex.common;

import android.app.Activity;

/**
 * One ad platform's full-screen video.
 */
public abstract class AbstractWMVideoProcessor {
    protected Activity activity;

    public AbstractWMVideoProcessor(Activity activity) {
        this.activity = activity;
    }

    public abstract void playVideo(String appId, String adId, int screenOrientation, WmAdCommonListener listener);
}
