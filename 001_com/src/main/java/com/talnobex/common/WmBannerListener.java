package com.talnobex.common;

/**
 * Banner events, the same for every platform.
 */
public interface WmBannerListener {
    void adReceived();

    void show();

    void onClick();

    void noAd(String message);
}
