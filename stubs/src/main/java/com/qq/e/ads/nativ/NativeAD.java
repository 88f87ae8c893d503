/* Stand-in for the Tencent GDT ad SDK: no ad service here, so every ad request ends in onNoAD / onError and no ad is ever filled. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAD {
    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        listener.onNoAD(AdError.noAd(posId));
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> ads);
        void onNoAD(AdError error);
        void onADStatusChanged(NativeADDataRef ad);
        void onADError(NativeADDataRef ad, AdError error);
    }
}
