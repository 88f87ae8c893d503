/*
 * Wraps an InMobi interstitial behind AbstractWMPopupSDKProcessor. topup initialises the SDK,
 * creates the interstitial with a listener that maps InMobi events onto AbsInterstitialADListener
 * calls, and starts a 2-second timer that reports "暂无广告" if no load result has arrived by then.
 * loadAd and showAd then act on the stored interstitial, and closeAd and destroyAd cancel that
 * timer. The isLoadComplete flag is shared between the ad callbacks and the timer, so the timer's
 * no-ad report is skipped once a success or a failure has been recorded.
 */
package com.talnobex.inmobi;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.AbstractWMPopupSDKProcessor;

import java.util.Map;

public class InmboiWMPopupSDKProcesser extends AbstractWMPopupSDKProcessor {
    /**
     * Set by topup and read by loadAd and showAd; null until topup has built an interstitial.
     */
    private InMobiInterstitial mInterstitialAd;
    private CountDownTimer countDownTimer;
    /**
     * Set true by either load callback and not reset in this class, so after the first result the
     * timeout stays quiet for this instance.
     */
    private boolean isLoadComplete;
    /**
     * Debug switch for LogUtil; while false, no messages are logged.
     */
    private boolean show_log = false;
    public InmboiWMPopupSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public InMobiInterstitial topup(String appId, String iD, AbsInterstitialADListener listener) {
        try {
            LogUtil("topup "+appId+"---"+iD);
            // The SDK is initialised on every topup call, before the interstitial is built.
            InMobiSdk.init(activity, appId);
            // Long.parseLong throws NumberFormatException for a non-numeric id; the catch below
            // turns that into onNoAd.
            mInterstitialAd = new InMobiInterstitial(activity, Long.parseLong(iD), new InterstitialAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                    super.onAdLoadSucceeded(inMobiInterstitial);
                    // The flag is set before onFinish is called directly, so the timer's check
                    // sees true and reports nothing; the still-running timer later fires its own
                    // onFinish, which likewise finds the flag set.
                    isLoadComplete=true;
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                    }
                    LogUtil("onAdLoadSucceeded "+inMobiInterstitial);
                }
                @Override
                public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                    super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                    // Same ordering as on success; here the failure is reported by the onNoAd call
                    // below rather than by the timer.
                    isLoadComplete=true;
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                    }
                    LogUtil("Unable to load interstitial ad (error message: " +inMobiAdRequestStatus.getMessage()+"ID:"+iD);
                    if (listener != null) {
                        listener.onNoAd("error meggage");
                    }

                }
                @Override
                public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                    super.onAdReceived(inMobiInterstitial);
                    LogUtil("onAdReceived "+inMobiInterstitial);
                    if (listener != null) {
                        listener.onReceive();
                    }
                }
                @Override
                public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    super.onAdClicked(inMobiInterstitial, map);
                    LogUtil("onAdClicked "+inMobiInterstitial);
                    if (listener != null) {
                        listener.onADClicked();
                    }
                }
                @Override
                public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                    super.onAdWillDisplay(inMobiInterstitial);
                    LogUtil("onAdWillDisplay "+inMobiInterstitial);
                    if (listener != null) {
                        // The will-display event, not onAdDisplayed, is what the caller receives
                        // as the ad opening.
                        listener.onAdOpen();
                    }
                }
                @Override
                public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                    super.onAdDisplayed(inMobiInterstitial);
                    LogUtil("onAdDisplayed "+inMobiInterstitial);
                }
                @Override
                public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                    super.onAdDisplayFailed(inMobiInterstitial);
                    LogUtil("onAdDisplayFailed FAILED");
                    if (listener != null) {
                        listener.onNoAd("error meggage");
                    }
                }
                @Override
                public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                    super.onAdDismissed(inMobiInterstitial);
                    LogUtil("onAdDismissed "+inMobiInterstitial);
                    if (listener != null) {
                        listener.onAdDismiss();
                    }
                }
                @Override
                public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                    super.onUserLeftApplication(inMobiInterstitial);
                    LogUtil("onUserLeftApplication "+inMobiInterstitial);
                }
                @Override
                public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    super.onRewardsUnlocked(inMobiInterstitial, map);
                    LogUtil("onRewardsUnlocked "+inMobiInterstitial);
                }
                @Override
                public void onRequestPayloadCreated(byte[] bytes) {
                    super.onRequestPayloadCreated(bytes);
                    LogUtil("onRequestPayloadCreated "+bytes);
                }
                @Override
                public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
                    super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
                    LogUtil("onRequestPayloadCreationFailed "+inMobiAdRequestStatus);
                }
            });
            // A two-second timeout that starts when topup runs, not when loadAd is called, so
            // loadAd has to follow soon after topup or the caller gets onNoAd.
            countDownTimer=new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                    // Reports only if neither load callback has run; for example, a load that
                    // succeeds at 1.5 s sets the flag and the finish at 2 s stays quiet.
                    if (!isLoadComplete) {
                        if (listener != null) {
                            LogUtil("countDownTimer ");
                            listener.onNoAd("暂无广告");
                        }
                    }
                }
            }.start();
        } catch (Throwable e) {
            // Any failure during setup, including a bad id or an SDK init error, is reported as no
            // ad; mInterstitialAd then keeps whatever it held before.
            if (listener != null) {
                listener.onNoAd("暂无广告");
            }
        }
        // Returns the interstitial, or null when construction failed on the first call.
        return mInterstitialAd;
    }


    @Override
    public Object topupXunfei(ViewGroup wmBannerADContainer,String iD, String appId, AbsInterstitialADListener listener) {
        // This processor has no Xunfei path and always returns null.
        return null;
    }

    @Override
    public void loadAd() {
        try {
            if (mInterstitialAd != null) {
                // A load is requested only when no ad is ready, so repeated calls do not refetch
                // an ad that is already ready.
                if (!mInterstitialAd.isReady()) {
                    mInterstitialAd.load();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showAd() {
        try {
            if (mInterstitialAd != null) {
                // If the ad is not ready, showing is skipped and the listener gets no call.
                if (mInterstitialAd.isReady()) {
                    mInterstitialAd.show();
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void closeAd() {
        try {
            // Cancelling the timeout stops a late "暂无广告" report after the popup is closed; the
            // interstitial itself is left alone.
            if (countDownTimer!= null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void destroyAd() {
        try {
            // As in closeAd, only the timeout is cancelled.
            if (countDownTimer!= null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {

        }

    }
    private void LogUtil(String message) {
        if (show_log) {
            Log.d("InmboiWMPopup",message);
        }
    }
}
