package com.talnobex.common;

import android.view.View;

import java.util.List;

/**
 * One feed ad of any platform. A getter a platform has no data for returns null.
 */
public interface NativeWmResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImageList();

    View getView();

    List<String> getClickUrls();

    List<String> getWinUrls();

    String getVideoUrl();

    String getVideoPreImgurl();

    String getVideoEndImgurl();

    void onExposured(View view);

    void onClick(View view);
}
