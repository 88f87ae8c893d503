/* Stand-in for the ByteDance (Pangle) ad SDK: no ad service here, so every ad request ends in onError and no ad is ever filled. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        return TTAdManagerFactory.getInstance(context).setAppId(config.getAppId());
    }

    public static TTAdManager getAdManager() {
        return TTAdManagerFactory.getInstance(null);
    }
}
