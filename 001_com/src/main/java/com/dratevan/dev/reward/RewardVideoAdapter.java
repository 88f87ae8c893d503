/*
 * Preloads rewarded video ads from the ad SDK for each caller-chosen key, keeps the loaded ads in
 * per-key lists and shows the oldest one on request. The constructor creates the SDK loader and
 * starts one load per configured key. Each load tries the key's primary slot, falls back to its
 * backup slot on error, and appends any ad that arrives to the key's list. A play call reports a
 * request event and shows and removes a cached ad, then starts another load for the same key. The
 * ad's listener passes the final result to the caller on close or on video error. AdSdkHelper.init
 * must have run before construction.
 */
package com.dratevan.dev.reward;

import android.app.Activity;
import android.content.res.Resources;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dratevan.dev.reward.network.AdSdkHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.tendcloud.tenddata.TalkingDataGA;
import logging.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RewardVideoAdapter {
    /**
     * With this key the request and success reports go out without parameters; any other key is
     * sent as the "key" parameter.
     */
    public static final String NO_KEY = "-1";

    public interface PlayCallback {
        void onPlaySuccess();
        void onPlayFailed(String message);
    }

    // ad type
    public static final int TYPE_CHALLENGE = 0;
    public static final int TYPE_TREASURE = 1;
    public static final int TYPE_HOMELAND = 2;

    /**
     * Indexed by adType, so each TYPE_ constant picks its event name; an adType outside 0 to 3
     * throws ArrayIndexOutOfBoundsException when a report is made.
     */
    private static final String[] REQUEST_EVENT_NAMES = new String[]{
            "6_challenge_click_prenotice",
            "6_profile_treasure_click_participate",
            "6_homeland_click_ad",
            ""
    };
    private static final String[] SUCCESS_EVENT_NAMES = new String[]{
            "6_challenge_prenotice_ad_finished",
            "6_profile_treasure_ad_finished",
            "6_homeland_click_ad_finished",
            ""
    };

    /**
     * Holds one list per configured key, created in preloadRewardVideos. It stays null when the
     * config map is null or empty, or when setup in the constructor fails.
     */
    private Map<String, ArrayList<TTRewardVideoAd>> rewardVideoCache;

    private Activity activity;
    private int adType;
    /**
     * Stays null when AdSdkHelper was not initialized, and then no load is ever started.
     */
    private TTAdNative adNative;
    private Map<String, RewardAdConfig> adConfigs;

    /**
     * Set by every play call but read only on the no-ad path; a shown ad reports through the
     * callback captured by its own listener.
     */
    private PlayCallback playCallback;

    /**
     * An exception from setup, such as the one getAdManager throws before SDK init, is only
     * printed, which leaves the adapter without a loader or cache.
     */
    public RewardVideoAdapter(Activity activity, int type, Map<String, RewardAdConfig> configs) {
        this.activity = activity;
        this.adType = type;
        this.adConfigs = configs;

        try {
            init2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init2() {
        Logger.debug("LNTTRewardVideoAdapter init() called");

        // 初始化 adnSdk
        adNative = AdSdkHelper.getAdManager().createAdNative(activity);

        // 预加载激励视频
        preloadRewardVideos();
    }

    private void preloadRewardVideos() {
        Logger.debug("prepareLoadRewardVideo() called");
        if (adConfigs != null && adConfigs.size() > 0) {
            rewardVideoCache = new HashMap<>();
            Set<Map.Entry<String, RewardAdConfig>> entries = adConfigs.entrySet();
            for (Map.Entry<String, RewardAdConfig> entry : entries) {
                final String key = entry.getKey();
                final RewardAdConfig config = entry.getValue();
                // The list is created before the load starts so that an ad arriving in the
                // callback has a place to go; the initial capacity of two does not cap its size.
                rewardVideoCache.put(key, new ArrayList<TTRewardVideoAd>(2));

                loadRewardVideo(key, config);
            }
        }
    }

    /**
     * Starts an asynchronous load and returns nothing; the ad shows up later in the key's list. A
     * null config or a missing primary slot means no load, as for a key absent from the config
     * map.
     */
    private void loadRewardVideo(final String key, final RewardAdConfig config) {
        Logger.debug("loadRewardVideo called, key = %s", key);
        // 加载主代码位
        if (adNative != null && config != null && config.getPrimary() != null) {
            final AdSlot adSlot = buildAdSlot2(config.getPrimary());

            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.debug("loadMainItemRewardVideo onError() called, code = %s, message = %s", code, message);
                    // The backup is tried once per failed primary load. If the backup also errors,
                    // the key gets no ad until the next play call starts another load.
                    if (config.getBackup() != null) {
                        // 主代码位加载失败 加载备用代码位
                        loadBackupRewardVideo(key, config.getBackup());
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    Logger.debug("loadMainItemRewardVideo onRewardVideoCached() called");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    Logger.debug("loadMainItemRewardVideo onRewardVideoAdLoad() called");
                    Logger.debug("loadMainItemRewardVideo add a ttRewardVideoAd = %s, key = %s", ttRewardVideoAd, key);
                    // 放入缓存，等待播放
                    cacheRewardVideo(key, ttRewardVideoAd);
                }
            });
        }
    }

    /**
     * Works like the primary load but has no further fallback, so errors are only logged.
     */
    private void loadBackupRewardVideo(final String key, AdSlotConfig config) {
        if (adNative != null) {
            final AdSlot adSlot = buildAdSlot2(config);
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.debug("loadBackupItemRewardVideo onError() called, code = %s, message = %s", code, message);
                }

                @Override
                public void onRewardVideoCached() {
                    Logger.debug("loadBackupItemRewardVideo onRewardVideoCached() called");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    Logger.debug("loadBackupItemRewardVideo onRewardVideoAdLoad() called");
                    Logger.debug("loadBackupItemRewardVideo add a ttRewardVideoAd = %s, key = %s", ttRewardVideoAd, key);
                    // 放入缓存，等待播放
                    cacheRewardVideo(key, ttRewardVideoAd);
                }
            });
        }

    }

    /**
     * An ad for a key that got no list at preload is dropped, so only keys from the constructor's
     * map can be played.
     */
    private void cacheRewardVideo(String key, TTRewardVideoAd ttRewardVideoAd) {
        ArrayList<TTRewardVideoAd> cacheList = rewardVideoCache.get(key);
        if (cacheList != null)
            cacheList.add(ttRewardVideoAd);
    }

    /**
     * Called before the ad is shown so that a later play call cannot pick the same instance.
     */
    private void removeCachedRewardVideo(String key, TTRewardVideoAd ttRewardVideoAd) {
        try {
            ArrayList<TTRewardVideoAd> cacheList = rewardVideoCache.get(key);
            if (cacheList != null) {
                cacheList.remove(ttRewardVideoAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the request before looking for an ad. Each shown ad keeps the callback passed with
     * its own request, so a second call before the first ad closes does not take over the first
     * ad's result. A reload for the key follows whether or not an ad was shown.
     */
    public void playRewardVideo2(final String key, final PlayCallback callback) {
        // Order matters here. The request is reported even when no ad is cached, and the reload at
        // the end runs on both paths, so each call uses at most one ad and starts one new load.
        try {
            Logger.debug( "playRewardVideo() called");
            // 上报
            reportRequest(key);
            this.playCallback = callback;
            ArrayList<TTRewardVideoAd> ttRewardVideoAds = rewardVideoCache.get(key);
            // Index 0 is the oldest cached ad, because new ads are appended at the end.
            if (ttRewardVideoAds != null && !ttRewardVideoAds.isEmpty()) {
                // 播放
                final TTRewardVideoAd ad = ttRewardVideoAds.get(0);
                ad.setShowDownLoadBar(false);

                removeCachedRewardVideo(key, ad);
                Logger.debug( "use ttRewardVideoAd instance = %s", ad);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // State for this one ad: rewardVerified holds the latest onRewardVerify flag,
                    // and failed records that a video error has already reported failure.
                    private boolean rewardVerified;
                    private boolean failed;

                    @Override
                    public void onAdShow() {
                        Logger.debug("onAdShow() called");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.debug("onAdVideoBarClick() called");
                    }

                    @Override
                    public void onAdClose() {
                        // The result is reported on close, and success only when the reward was
                        // verified and no video error was reported.
                        if (rewardVerified && !failed) {
                            notifySuccess(key, callback);
                        } else if (!failed) {
                            notifyFailure(callback, "reward not verified");
                        }
                        Logger.debug("onAdClose() called");
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.debug("onVideoComplete() called");
                    }

                    @Override
                    public void onVideoError() {
                        // Only the first video error is reported. A close that follows then adds
                        // nothing, so the caller receives a single failure.
                        if (!failed) {
                            failed = true;
                            notifyFailure(callback, "play video error");
                        }
                        Logger.debug("onVideoError() called");
                        Logger.debug("remove ttRewardVideoAd : %s", ad);
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        // Each call overwrites the flag, so a later false after an earlier true
                        // makes the close report failure.
                        rewardVerified = b;
                        Logger.debug("onRewardVerify() called");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.debug("onSkippedVideo() called");
                    }
                });
                // The result comes later through the listener above, not from this call.
                ad.showRewardVideoAd(activity);
            } else {
                Logger.debug("no ttRewardVideoAd instance in list");
                // Reached when the key has no list or an empty one, for example a key absent from
                // the config map or one whose loads have failed or not yet finished.
                notifyFailure(this.playCallback, "load reward video failed");
            }
            // 重新加载
            loadRewardVideo(key, adConfigs.get(key));

        } catch (Exception e) {
            // An exception above, such as a null cache after failed setup or a bad adType in the
            // request report, ends the call here, skipping both the callback and the reload.
            e.printStackTrace();
        }
    }

    /**
     * Uses the slot's code ID and orientation, sets the accepted image size to the full screen
     * size from the system display metrics, and adds a fixed reward name and a reward amount of 1.
     */
    private AdSlot buildAdSlot2(AdSlotConfig config) {
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        Logger.debug("buildAdSlot() called, widthPixels = %s, heightPixels = %s", widthPixels, heightPixels);
        return new AdSlot.Builder()
                .setCodeId(config.getCodeId())
                .setOrientation(config.getOrientation())  // 横竖屏
                .setSupportDeepLink(true)
                .setImageAcceptedSize(widthPixels, heightPixels)
                .setRewardName("DefaultReward") // 奖励名称
                .setRewardAmount(1)  // 奖励数量
                .setUserID("")// 用户ID
                .setMediaExtra("")// 应用透传参数
                .build();
    }

    /**
     * Only success sends an analytics event; failures send none.
     */
    private void notifySuccess(String key, PlayCallback callback) {
        if (callback != null) {
            callback.onPlaySuccess();
        }
        reportSuccess(key);
    }

    private void notifyFailure(PlayCallback callback, String message) {
        if (callback != null) {
            callback.onPlayFailed(message);
        }
    }

    /**
     * With NO_KEY the event carries no parameters; otherwise a one-entry map with the key is
     * attached. The extra TalkingData event goes out only for TYPE_HOMELAND.
     */
    private void reportRequest(String key) {
        if (!NO_KEY.equals(key)) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("key", key);
            EventTracker.tracker.track(REQUEST_EVENT_NAMES[adType], parameters);
            // report TalkingData ga event
            if (adType == TYPE_HOMELAND) {
                TalkingDataGA.onEvent("InApp_VideoADRequest", parameters);
            }
        } else {
            EventTracker.tracker.track(REQUEST_EVENT_NAMES[adType]);
            // report TalkingData ga event
            if (adType == TYPE_HOMELAND) {
                TalkingDataGA.onEvent("InApp_VideoADRequest");
            }
        }
    }

    /**
     * Mirrors reportRequest with the success event names. It runs from the ad's close callback,
     * outside the try block in playRewardVideo2.
     */
    private void reportSuccess(String key) {
        if (!NO_KEY.equals(key)) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("key", key);
            EventTracker.tracker.track(SUCCESS_EVENT_NAMES[adType], parameters);
            // report TalkingData ga event
            if (adType == TYPE_HOMELAND) {
                TalkingDataGA.onEvent("InApp_VideoADSuccess", parameters);
            }
        } else {
            EventTracker.tracker.track(SUCCESS_EVENT_NAMES[adType]);
            // report TalkingData ga event
            if (adType == TYPE_HOMELAND) {
                TalkingDataGA.onEvent("InApp_VideoADSuccess");
            }
        }
    }
}
