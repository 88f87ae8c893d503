/* Stand-in for the ByteDance (Pangle) ad SDK: no ad service here, so every ad request ends in onError and no ad is ever filled. */
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Every load answers onError: there is no ad to fill. */
public class TTAdNative {
    /** Error code the stand-in gives for "no ad to fill". */
    public static final int NO_AD = -1;

    private final String appId;

    TTAdNative(String appId) {
        this.appId = appId;
    }

    private String noAd(AdSlot slot) {
        return "no ad for slot " + slot.getCodeId() + " (app " + appId + ")";
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) { listener.onError(NO_AD, noAd(slot)); }
    public void loadBannerAd(AdSlot slot, BannerAdListener listener) { listener.onError(NO_AD, noAd(slot)); }
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) { listener.onError(NO_AD, noAd(slot)); }
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) { listener.onError(NO_AD, noAd(slot)); }
    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) { listener.onError(NO_AD, noAd(slot)); }
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) { listener.onError(NO_AD, noAd(slot)); }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);
        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface InteractionAdListener {
        void onError(int code, String message);
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
