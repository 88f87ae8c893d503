package com.talnobex.common;

import android.app.Activity;

/**
 * One ad platform's self-rendered feed ads, handed out as NativeWmResponse.
 */
public abstract class AbstractWMNativeSDKProcessor {
    protected Activity activity;

    public AbstractWMNativeSDKProcessor(Activity activity) {
        this.activity = activity;
    }

    public abstract void nativeAd(String appId, String adId, WmNativeListener listener, NativeUpLoad nativeUpLoad);
}
