/* Stand-in for the Tencent GDT ad SDK: no ad service here, so every ad request ends in onNoAD / onError and no ad is ever filled. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        listener.onError(AdError.noAd(posId));
    }

    /** Nothing was ever loaded, so nothing was shown. */
    public boolean hasShown() {
        return false;
    }

    /** Nothing loaded: already expired. */
    public long getExpireTimestamp() {
        return 0L;
    }

    public void showAD() {
    }
}
