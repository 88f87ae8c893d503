package com.talnobex.allmodules.pot.apireflush;

import android.app.Activity;
import android.view.ViewGroup;

import com.talnobex.allmodules.helper.LogUtils;
import com.talnobex.allmodules.util.SelfApiListener;
import com.talnobex.common.WmBannerListener;

/**
 * The mediation's own ads ("API" ads, served by its ad server rather than by an SDK). That ad
 * server is an ad service this build does not have, so it holds no ads: every request hands on to
 * the next source through SelfApiListener, which the mediation then reports as no ad or tries an
 * SDK with.
 */
public class WmApiProcesser {
    private final Activity activity;
    private boolean destroyed;

    public WmApiProcesser(Activity activity) {
        this.activity = activity;
    }

    public void bannerApi(ViewGroup container, String tokenAndSign, String adslotId, String requestId,
                          SelfApiListener selfApiListener, WmBannerListener listener, boolean isOver,
                          String order, String index) {
        LogUtils.d("WmApiProcesser", "no API ad for " + adslotId + " (request " + requestId + ")");
        if (!destroyed) {
            selfApiListener.nextAd();
        }
    }

    public void bannerDestroy() {
        destroyed = true;
    }
}
