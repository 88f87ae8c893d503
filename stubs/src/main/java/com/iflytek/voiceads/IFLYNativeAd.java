/* Stand-in for the iFlytek voiceads ad SDK: no ad service here, so every ad request ends in onAdFailed and no ad is ever filled. */
package com.iflytek.voiceads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IFLYNativeAd {
    private final String adUnitId;
    private final IFLYNativeListener listener;
    private final Map<String, String> parameters = new HashMap<>();

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void loadAd(int count) {
        listener.onAdFailed(AdError.noAd(adUnitId));
    }
}
