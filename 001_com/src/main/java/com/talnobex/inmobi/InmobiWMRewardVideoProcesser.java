/*
 * Plays an InMobi interstitial as a rewarded video and reports its life cycle to WmRewardListener.
 * absReward initialises the SDK, parses the placement id, then posts to a Handler the creation and
 * loading of the interstitial. When the load succeeds the ad is shown at once and an 18-second
 * fallback is scheduled on the shared handler. If onRewardsUnlocked or onAdDismissed arrives
 * first, it cancels the fallback and reports the reward values or the close. If neither arrives
 * within 18 s, the fallback reports completion, an empty reward and a close.
 */
package com.talnobex.inmobi;

import android.app.Activity;
import android.os.Handler;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.talnobex.common.AbsRewardVideoProcesser;
import com.talnobex.common.WmRewardListener;

import java.util.Map;
import java.util.Set;

public class InmobiWMRewardVideoProcesser extends AbsRewardVideoProcesser {
    private InMobiInterstitial mInterstitialAd;
    /**
     * Created on the thread that builds this object, so its delayed runnables run on that thread's
     * Looper; it carries the fallback between load success and reward or dismissal.
     */
    private Handler handler = new Handler();
    /**
     * Latest fallback; replaced on each successful load, so removeCallbacks targets only the one
     * from the most recent load.
     */
    private Runnable runnable;
    public InmobiWMRewardVideoProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void absReward(String appId, String placementId, final int i, String s, final WmRewardListener WmRewardListener) {
        try {
            InMobiSdk.init(activity, appId);
            // Parsed before posting, so a non-numeric id throws here and reaches the catch as
            // onAdError; exceptions inside the posted runnable occur later, outside this try.
            final long placementIdValue = Long.parseLong(placementId);

            // new Handler() binds to the calling thread's Looper, so creating and loading the ad
            // happen on a later pass of that loop rather than inside absReward.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd = new InMobiInterstitial(activity, placementIdValue, new InterstitialAdEventListener() {
                        @Override
                        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                            WmRewardListener.onAdError("");
                        }

                        @Override
                        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                            // The ad is shown as soon as it loads, and onAdShow is reported right
                            // after show() is called.
                            mInterstitialAd.show();
                            WmRewardListener.onAdShow();
                            // 未收到奖励回调时，18 秒后按完成处理
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    WmRewardListener.onVideoCompleted();
                                    WmRewardListener.onRewardVertify("");
                                    WmRewardListener.onAdClose();
                                }
                            };
                            // For example, if the user closes at 10 s, onAdDismissed removes this
                            // before it runs; with no reward or dismissal, it runs at 18 s.
                            handler.postDelayed(runnable, 18000);
                        }

                        @Override
                        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

                        }

                        @Override
                        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                            super.onAdClicked(inMobiInterstitial, map);
                            WmRewardListener.onAdBarClick();
                        }

                        @Override
                        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

                        }

                        @Override
                        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {

                        }

                        @Override
                        public void onRequestPayloadCreated(byte[] bytes) {
                            super.onRequestPayloadCreated(bytes);
                        }

                        @Override
                        public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
                            super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
                        }

                        @Override
                        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                            WmRewardListener.onAdError("");
                        }

                        @Override
                        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                            // Cancelling the fallback first means a dismissal before 18 s yields
                            // one onAdClose, not a second one from the fallback.
                            handler.removeCallbacks(runnable);
                            WmRewardListener.onAdClose();
                        }

                        @Override
                        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

                        }

                        @Override
                        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                            super.onRewardsUnlocked(inMobiInterstitial, map);
                            if (handler != null) {
                                handler.removeCallbacks(runnable);
                            }
                            // Completion is reported before the reward values, then one
                            // onRewardVertify follows per map entry: a map with two entries gives
                            // two calls, and an empty map gives completion with no reward call.
                            WmRewardListener.onVideoCompleted();
                            Set<Object> sets = map.keySet();
                            for (Object key : sets) {
                                Object value = map.get(key);
                                WmRewardListener.onRewardVertify(value.toString());
                            }
                        }
                    });
                    mInterstitialAd.load();
                }
            });

        } catch (Throwable e) {
            // Covers SDK init failure and a non-numeric placement id.
            WmRewardListener.onAdError("");
        }
    }

    @Override
    public void rewardDestroy() {

    }
}
