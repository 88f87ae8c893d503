/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImageUrl();
    List<String> getMultiPicUrls();
    void handleClick(View view);
    void recordImpression(View view);
}
