/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();
    void onAdDismissed();
    void onAdFailed(String reason);
    void onAdClick();
}
