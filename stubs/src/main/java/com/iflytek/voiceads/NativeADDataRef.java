/* Stand-in for the iFlytek voiceads ad SDK: no ad service here, so every ad request ends in onAdFailed and no ad is ever filled. */
package com.iflytek.voiceads;

import android.view.View;

import java.util.List;

public interface NativeADDataRef {
    String getTitle();
    String getSubTitle();
    String getImage();
    List<String> getImgUrls();
    String getIcon();
    boolean onExposured(View view);
    boolean onClicked(View view);
}
