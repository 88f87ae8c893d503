/* Stand-in for the InMobi ad SDK: no ad service here, so every load ends in onAdLoadFailed and no ad is ever filled. */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        listener.onAdLoadFailed(this, InMobiAdRequestStatus.noFill(placementId));
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
