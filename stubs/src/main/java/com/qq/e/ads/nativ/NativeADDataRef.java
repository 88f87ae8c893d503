/* Stand-in for the Tencent GDT ad SDK: no ad service here, so every ad request ends in onNoAD / onError and no ad is ever filled. */
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeADDataRef {
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    List<String> getImgList();
    void onClicked(View view);
    void onExposured(View view);
}
