/* Stand-in for the Tencent GDT ad SDK: no ad service here, so every ad request ends in onNoAD / onError and no ad is ever filled. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();
    void onNoAD(AdError error);
    void onADPresent();
    void onADClicked();
    void onADTick(long millisUntilFinished);
    void onADExposure();
}
