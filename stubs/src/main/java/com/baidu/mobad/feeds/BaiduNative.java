/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

public class BaiduNative {
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
    }

    public interface BaiduNativeNetworkListener {
        void onNativeFail(NativeErrorCode code);
        void onNativeLoad(List<NativeResponse> ads);
    }
}
