/*
 * Contract for splash ad sources: load reports its outcome through SplashAdListener, and clear
 * releases what was shown.
 */
package com.dratevan.dev.splash;

public interface SplashAdLoader {
    void load(SplashAdListener listener);
    void clear();

    interface SplashAdListener {
        void onError(int code, String msg);
        void onShow();
        void onSkip();
    }
}
