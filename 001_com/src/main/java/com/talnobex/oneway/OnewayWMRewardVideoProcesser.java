/*
 * Shows a Oneway rewarded video and forwards its events to a WmRewardListener. The SDK is
 * configured and the shared listener registered once per process, guarded by the static isInit
 * flag. If the SDK is ready, a call shows the ad at once. Otherwise the result depends on a static
 * call counter and the static isReady flag set in onAdReady, while isNeedAdShow tells onAdReady
 * whether an automatic show is still wanted. The listener field is overwritten on every call, so
 * events go to the most recent caller.
 */
package com.talnobex.oneway;

import android.app.Activity;
import android.util.Log;

import com.talnobex.common.AbsRewardVideoProcesser;
import com.talnobex.common.WmRewardListener;

import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdk;
import mobi.oneway.sdk.OnewaySdkError;

public class OnewayWMRewardVideoProcesser extends AbsRewardVideoProcesser {

    private boolean isShowLog = false;
    /**
     * Static, so configure and init run only on the first absReward call across all instances.
     */
    private static boolean isInit = false;
    private boolean isNeedAdShow;
    /**
     * Counts absReward calls across all instances; it is logged before being incremented.
     */
    private static long isReadyNumber = 0;
    private static boolean isReady = false;
    private WmRewardListener wmRewardListener;

    public OnewayWMRewardVideoProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void absReward(String adUnitId, String appId, int videoType, String userId, WmRewardListener wmRewardListener) {
        try {
            this.wmRewardListener = wmRewardListener;
            LogUtils("absReward--" + adUnitId + "--" + appId + "---" + isReadyNumber);
            // Example: on the very first call the counter goes from 0 to 1. If the ad is not
            // ready, neither branch below fires, because 1 is not greater than 1, and the show is
            // left to onAdReady.
            isReadyNumber++;
            if (!isInit) {
                LogUtils("absReward--" + isInit);
                isInit = true;
                OnewaySdk.configure(activity, appId);
                OWRewardedAd.init(owRewardedAdListener);
            }
            if (OWRewardedAd.isReady()) {
                LogUtils("absReward--11111111");
                isNeedAdShow = true;
                OWRewardedAd.show(activity, "rewarded ad 1");
                OWRewardedAd.setListener(owRewardedAdListener);
            } else {
                LogUtils("isReady--one" + isReadyNumber + "  " + isReady);
                isNeedAdShow = false;
                // From the second call on, if onAdReady fired earlier but isReady() is now false,
                // the ad is shown anyway. The counter is reset to 2 so it stays past the
                // first-call threshold.
                if (isReadyNumber > 1 && isReady) {
                    LogUtils("absReward--222222");
                    isReadyNumber = 2;
                    isNeedAdShow = true;
                    isReady = false;
                    OWRewardedAd.setListener(owRewardedAdListener);
                    OWRewardedAd.show(activity, "rewarded ad 1");
                } else if (isReadyNumber > 1) {
                    // From the second call on, with nothing ready and no earlier onAdReady, the
                    // caller gets the no-ad error immediately.
                    wmRewardListener.onAdError("暂无广告");
                }
            }
        } catch (Throwable e) {
            wmRewardListener.onAdError("暂无广告");
        }
    }

    @Override
    public void rewardDestroy() {
    }

    /**
     * Registered through both init and setListener; its callbacks write the static isReady and
     * this instance's isNeedAdShow.
     */
    OWRewardedAdListener owRewardedAdListener = new OWRewardedAdListener() {

        @Override
        public void onAdReady() {
            isReady = true;
            // Auto-shows only while isNeedAdShow is false, which happens when absReward found no
            // ready ad.
            if (OWRewardedAd.isReady() && !isNeedAdShow) {
                LogUtils("onAdReady----");
                OWRewardedAd.show(activity, "rewarded ad 1");
            }
        }

        @Override
        public void onAdShow(String placementId) {
            LogUtils("onAdShow");
            // Clearing isReady stops a later absReward from taking the fallback show path for an
            // ad already shown.
            isReady = false;
            wmRewardListener.onAdShow();
        }

        @Override
        public void onAdClick(String placementId) {
            wmRewardListener.onAdBarClick();
            //点击的时候触发跳转动作
            LogUtils("onAdClick");
        }

        @Override
        public void onAdClose(String placementId, OnewayAdCloseType closeType) {
            LogUtils("onAdClose");
            // Setting isNeedAdShow stops onAdReady from auto-showing the next ad until absReward
            // clears it again.
            isNeedAdShow = true;
            wmRewardListener.onAdClose();
        }

        @Override
        public void onAdFinish(String placementId, OnewayAdCloseType closeType) {
            LogUtils("onAdFinish--" + placementId);
            isNeedAdShow = true;
            // The reward is reported with the placement id only when the video was completed.
            if (closeType == OnewayAdCloseType.COMPLETED) {
                wmRewardListener.onRewardVertify(placementId);
            }
            // Completion is reported on every finish, whether or not the reward was granted.
            wmRewardListener.onVideoCompleted();
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String placementId) {
            LogUtils(placementId);
            isNeedAdShow = true;
            // The placement id, not an SDK message, is passed as the error text.
            wmRewardListener.onAdError(placementId);
        }
    };

    private void LogUtils(String TAG) {
        if (isShowLog) {
            Log.d("onewayWMReward---", TAG);
        }
    }
}
