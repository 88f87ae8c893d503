package com.talnobex.common;

/**
 * Interstitial events, the same for every platform.
 */
public interface AbsInterstitialADListener {
    void onReceive();

    void onAdOpen();

    void onADClicked();

    void onAdDismiss();

    void onNoAd(String message);
}
