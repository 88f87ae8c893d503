/* Stand-in for the iFlytek voiceads ad SDK: no ad service here, so every ad request ends in onAdFailed and no ad is ever filled. */
package com.iflytek.voiceads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class IFLYVideoAd {
    private final String adUnitId;
    private final IFLYVideoAdListener listener;
    private final Map<String, String> parameters = new HashMap<>();
    private final FrameLayout adView;

    public IFLYVideoAd(Context context, String adUnitId, IFLYVideoAdListener listener, int videoType) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.adView = new FrameLayout(context);
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void loadAd(int count) {
        listener.onAdFailed(AdError.noAd(adUnitId));
    }

    public ViewGroup getAdView() {
        return adView;
    }

    public void showAd(int x, int y, boolean autoPlay, int a, int b) {
    }

    public void releaseVideo() {
        adView.removeAllViews();
    }
}
