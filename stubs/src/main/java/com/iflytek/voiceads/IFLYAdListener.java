/* Stand-in for the iFlytek voiceads ad SDK: no ad service here, so every ad request ends in onAdFailed and no ad is ever filled. */
package com.iflytek.voiceads;

public interface IFLYAdListener {
    void onAdReceive();
    void onAdFailed(AdError error);
    void onAdClose();
    void onAdExposure();
    void onAdClick();
    void onCancel();
    void onConfirm();
}
