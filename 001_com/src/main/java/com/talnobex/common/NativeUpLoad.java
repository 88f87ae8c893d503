package com.talnobex.common;

/**
 * Reports of a feed ad's life to the mediation: shown, clicked, failed.
 */
public interface NativeUpLoad {
    void showUpload();

    void clickUpload();

    void errorUpload();
}
