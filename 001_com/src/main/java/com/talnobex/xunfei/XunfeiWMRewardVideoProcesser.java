/*
 * Loads and plays one iFlytek rewarded video and forwards its events to a WmRewardListener.
 * absReward builds an IFLYVideoAd whose load callback keeps the first returned ad data and the ad
 * view, then shows the video. The later exposure and click callbacks report to the SDK through
 * those saved references. rewardDestroy releases the video and clears the ad and view fields.
 */
package com.talnobex.xunfei;

import android.app.Activity;
import android.view.ViewGroup;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYVideoAd;
import com.iflytek.voiceads.IFLYVideoAdListener;
import com.iflytek.voiceads.VideoADDataRef;
import com.talnobex.common.AbsRewardVideoProcesser;
import com.talnobex.common.WmRewardListener;

import java.util.List;

public class XunfeiWMRewardVideoProcesser extends AbsRewardVideoProcesser {

    private IFLYVideoAd videoAd;
    private ViewGroup adView;
    private VideoADDataRef videoADDataRef;

    public XunfeiWMRewardVideoProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void absReward(String appId, String adUnitId, int videoType, String userId, WmRewardListener wmRewardListener) {
        videoAd = new IFLYVideoAd(activity, adUnitId, new IFLYVideoAdListener() {
            /**
             * 视频广告请求成功回调
             *
             * @param list : 视频广告的元素集合。
             */
            @Override
            public void onAdLoaded(List<VideoADDataRef> list) {
                // onAdShow is reported as soon as loading succeeds, before checking whether any ad
                // data came back.
                wmRewardListener.onAdShow();
                // The videoAd check skips showing if rewardDestroy ran before the load callback
                // arrived.
                if (list.size() > 0 && videoAd != null) {
                    videoADDataRef = list.get(0);
                    adView = videoAd.getAdView();
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adView.setLayoutParams(lp);
                    // Only the first ad in the list is used; the view is stretched to fill its
                    // parent before showAd.
                    videoAd.showAd(0, 0, true, 1, 0);
                }
            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }

            /**
             * 视频广告请求失败回调
             *
             * @param adError: 错误码
             */
            @Override
            public void onAdFailed(AdError adError) {
                wmRewardListener.onAdError(adError.getMessage());
            }

            /**
             * 广告被点击的回调
             */
            @Override
            public void onAdClick() {
                // Click and exposure reports use the ad data and view saved in onAdLoaded.
                videoADDataRef.onClicked(adView);
            }

            /**
             * 视频广告播放开始
             */
            @Override
            public void onAdStartPlay() {
                videoADDataRef.onExposured(adView);
            }

            /**
             * 视频播放期间终止
             */
            @Override
            public void onAdSkip() {
                // A skip during playback is reported to the listener as onAdBarClick.
                wmRewardListener.onAdBarClick();
            }

            /**
             * 播放错误
             */
            @Override
            public void onAdPlayError() {
                wmRewardListener.onAdError("广告播放出错");
            }

            /**
             * 视频播放完成
             */
            @Override
            public void onAdPlayComplete() {
                // The reward is confirmed with an empty string before completion, and only on full
                // playback.
                wmRewardListener.onRewardVertify("");
                wmRewardListener.onVideoCompleted();
            }
        }, 1);
        videoAd.setParameter("appid", appId);
        // The app id must be set before loadAd, which requests one ad.
        videoAd.loadAd(1);
    }

    @Override
    public void rewardDestroy() {
        // The null check and the cleared fields make repeat calls do nothing.
        if (this.videoAd != null) {
            this.videoAd.releaseVideo();
            this.adView = null;
            this.videoAd = null;
        }
    }
}
