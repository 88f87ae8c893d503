/* Stand-in for the Tencent GDT ad SDK: no ad service here, so every ad request ends in onNoAD / onError and no ad is ever filled. */
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADClicked() {
    }

    public void onADExposure() {
    }
}
