// Stand-in for the TikTok (Douyin) open SDK (no registry serves it): the app's client key.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {
    final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
