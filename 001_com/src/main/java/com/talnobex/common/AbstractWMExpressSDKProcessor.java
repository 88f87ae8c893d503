package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad platform's template-rendered ad, put into the given container.
 */
public abstract class AbstractWMExpressSDKProcessor {
    protected Activity activity;

    public AbstractWMExpressSDKProcessor(Activity activity) {
        this.activity = activity;
    }

    public abstract void nativeExpressAd(ViewGroup container, String appId, String adId, WmExpressAdListener listener);
}
