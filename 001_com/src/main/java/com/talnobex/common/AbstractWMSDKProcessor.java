package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad platform's splash and banner. The mediation picks a subclass by platform name and calls
 * it with that platform's app id and slot id.
 */
public abstract class AbstractWMSDKProcessor {
    protected Activity activity;

    public AbstractWMSDKProcessor(Activity activity) {
        this.activity = activity;
    }

    public abstract void splash(Activity activity, ViewGroup containerView, String appId, String adId, WmAdCommonListener listener);

    public abstract void banner(ViewGroup containerView, String appId, String adId, WmBannerListener listener);

    public abstract void bannerDestroy();

    public abstract void splashDestroy();
}
