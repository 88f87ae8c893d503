package com.talnobex.common;

/**
 * Reward video events, the same for every platform.
 */
public interface WmRewardListener {
    void onAdShow();

    void onAdBarClick();

    void onVideoCompleted();

    void onRewardVertify(String reward);

    void onAdClose();

    void onAdError(String message);
}
