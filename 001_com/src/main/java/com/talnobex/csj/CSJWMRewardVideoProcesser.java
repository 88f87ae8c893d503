/*
 * Loads a rewarded video ad and shows it as soon as it loads, forwarding its show, click, close,
 * completion, error and reward-verification events to the WmRewardListener passed in. absReward
 * creates the ad-native client on first use, builds the slot through loadAd and starts the
 * request. Showing does not wait for the caching callback.
 */
package com.talnobex.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talnobex.common.AbsRewardVideoProcesser;
import com.talnobex.common.WmRewardListener;
import com.talnobex.csj.util.SizeSet;
import com.talnobex.csj.util.TTAdManagerHolder;

public class CSJWMRewardVideoProcesser extends AbsRewardVideoProcesser {

    private TTRewardVideoAd ad;
    private TTAdNative mTTAdNative;

    public CSJWMRewardVideoProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void absReward(String appId, String adId, int screenOri, String useId, WmRewardListener wmRewardListener) {
        // The client is created once per instance, so the appId of later calls is not used.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.getInstance(activity, appId).createAdNative(activity);
        }
        AdSlot adSlot = loadAd(adId, screenOri, useId);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // wmRewardListener is called without a null check, so it must not be null.
                wmRewardListener.onAdError(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The field keeps the most recent ad; rewardDestroy does not release it.
                ad = ttRewardVideoAd;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        wmRewardListener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        wmRewardListener.onAdBarClick();
                    }

                    @Override
                    public void onAdClose() {
                        wmRewardListener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        wmRewardListener.onVideoCompleted();
                    }

                    @Override
                    public void onVideoError() {
                        // Playback errors carry no message, so onAdError gets an empty string.
                        wmRewardListener.onAdError("");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        // Only the string argument is passed on; the int is dropped.
                        // onRewardVertify fires only when the boolean is true.
                        if (b) {
                            wmRewardListener.onRewardVertify(s);
                        }
                    }
                });
                // The ad is shown right from the load callback rather than from
                // onRewardVideoCached, which does nothing.
                ad.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    private AdSlot loadAd(String adId, int orientation, String useId) {
        // Passes the user id and orientation through and sends the fixed media extra "media_extra"
        // with every request. The accepted image size is SizeSet.RewardWidth by
        // SizeSet.bannerHeight.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(2) //请求广告数量
                .setImageAcceptedSize(SizeSet.RewardWidth, SizeSet.bannerHeight)
                .setUserID(useId)//用户id
                .setOrientation(orientation)//设置横竖屏
                .setMediaExtra("media_extra") //附加参数
                .build();
        return adSlot;
    }

    @Override
    public void rewardDestroy() {

    }
}
