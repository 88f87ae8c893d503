package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad platform's interstitial: topup prepares it, loadAd requests it, showAd shows it.
 */
public abstract class AbstractWMPopupSDKProcessor {
    protected Activity activity;

    public AbstractWMPopupSDKProcessor(Activity activity) {
        this.activity = activity;
    }

    /** Returns the platform's own interstitial handle. */
    public abstract Object topup(String appId, String adId, AbsInterstitialADListener listener);

    public abstract Object topupXunfei(ViewGroup container, String appId, String adId, AbsInterstitialADListener listener);

    public abstract void loadAd();

    public abstract void showAd();

    public abstract void closeAd();

    public abstract void destroyAd();
}
