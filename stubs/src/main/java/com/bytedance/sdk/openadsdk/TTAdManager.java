/* Stand-in for the ByteDance (Pangle) ad SDK: no ad service here, so every ad request ends in onError and no ad is ever filled. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private String appId;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(appId);
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdManager setAppId(String appId) { this.appId = appId; return this; }
    public TTAdManager setName(String name) { return this; }
    public TTAdManager setTitleBarTheme(int theme) { return this; }
    public TTAdManager setAllowShowNotifiFromSDK(boolean allow) { return this; }
    public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) { return this; }
    public TTAdManager openDebugMode() { return this; }
    public TTAdManager setDirectDownloadNetworkType(int... types) { return this; }
}
