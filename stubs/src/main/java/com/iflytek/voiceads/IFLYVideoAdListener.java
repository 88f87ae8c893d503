/* Stand-in for the iFlytek voiceads ad SDK: no ad service here, so every ad request ends in onAdFailed and no ad is ever filled. */
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYVideoAdListener {
    void onAdLoaded(List<VideoADDataRef> ads);
    void onAdFailed(AdError error);
    void onAdClick();
    void onAdStartPlay();
    void onAdSkip();
    void onAdPlayError();
    void onAdPlayComplete();
    void onCancel();
    void onConfirm();
}
