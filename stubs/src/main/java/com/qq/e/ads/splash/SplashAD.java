/* Stand-in for the Tencent GDT ad SDK: no ad service here, so every ad request ends in onNoAD / onError and no ad is ever filled. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Fetches and shows at once in the container, as the full constructor does. */
    public SplashAD(Activity activity, ViewGroup container, View skip, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, appId, posId, listener);
        fetchAndShowIn(container);
    }

    public void fetchAndShowIn(ViewGroup container) {
        listener.onNoAD(AdError.noAd(posId));
    }
}
