package com.talnobex.common;

/**
 * Splash and full-screen video events, the same for every platform.
 */
public interface WmAdCommonListener {
    void onWmAdPresent();

    /** A platform that hands out only an image (iFlytek) reports its url here instead. */
    void onWmAdXunFeiPresent(String imageUrl);

    void onWmAdClick();

    void onWmAdDismissed();

    void onWmAdfailed(String message);
}
