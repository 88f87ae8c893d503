/*
 * Implements SplashAdLoader on top of the SDK's SplashAD. load builds the ad with the stored app
 * and position IDs, fetches it and shows it in the container, and turns the SDK callbacks into
 * onShow, onSkip or onError on the caller's listener. Clicks, exposure and ticks are ignored, and
 * clear does nothing.
 */
package com.dratevan.dev.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashLoader implements SplashAdLoader {
    private Activity activity;
    private ViewGroup container;
    private String appId;
    private String posId;

    public GdtSplashLoader(Activity activity, ViewGroup container, String appId, String posId) {
        this.activity = activity;
        this.container = container;
        this.appId = appId;
        this.posId = posId;
    }

    @Override
    public void load(final SplashAdListener listener) {
        SplashAD splashADController = new SplashAD(activity, appId, posId, new SplashADListener() {

            @Override
            public void onADDismissed() {
                if (listener != null) {
                    // Dismissal is mapped to onSkip, the same end signal the TT loader sends for
                    // both skip and time-over.
                    listener.onSkip();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    if (adError != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        // A null error still produces onError, so the caller's failure path runs
                        // with a fixed code.
                        listener.onError(-5555, "adError is null");
                    }
                }
            }

            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onADClicked() {}

            @Override
            public void onADExposure() {}

            @Override
            public void onADTick(long l) {}
        });

        // Fetching and showing happen in one call, so the ad appears in container as soon as it
        // has loaded.
        splashADController.fetchAndShowIn(container);
    }

    @Override
    public void clear() {

    }
}
