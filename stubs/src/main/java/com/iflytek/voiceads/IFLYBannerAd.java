/* Stand-in for the iFlytek voiceads ad SDK: no ad service here, so every ad request ends in onAdFailed and no ad is ever filled. */
package com.iflytek.voiceads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class IFLYBannerAd extends FrameLayout {
    private final String adUnitId;
    private final Map<String, String> parameters = new HashMap<>();

    private IFLYBannerAd(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public static IFLYBannerAd createBannerAd(Context context, String adUnitId) {
        return new IFLYBannerAd(context, adUnitId);
    }

    public void setAdSize(IFLYAdSize size) {
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void loadAd(IFLYAdListener listener) {
        listener.onAdFailed(AdError.noAd(adUnitId));
    }

    public void showAd() {
    }

    public void destroy() {
        removeAllViews();
    }
}
