/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

/** A load fails; the failure reaches the listener as soon as both a load and a listener are there. */
public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean loading;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
        fail();
    }

    public void loadAd() {
        loading = true;
        fail();
    }

    private void fail() {
        if (loading && listener != null) {
            loading = false;
            listener.onAdFailed(AdView.noAd(adPlaceId));
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public void destroy() {
        listener = null;
        loading = false;
    }
}
