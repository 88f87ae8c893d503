/*
 * Wraps an iFlytek interstitial ad behind the common popup processor. The expected order is topup,
 * which creates and configures the ad and stores the listener, then loadAd, then showAd, with
 * destroyAd releasing the ad. loadAd, showAd and destroyAd do nothing while no ad has been
 * created. SDK events arrive on mAdListener and are passed to the stored
 * AbsInterstitialADListener. Exceptions in topup, loadAd or showAd become onNoAd with a fixed
 * message.
 */
package com.talnobex.xunfei;

import android.app.Activity;
import android.view.ViewGroup;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYInterstitialAd;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.AbstractWMPopupSDKProcessor;

public class XunfeiWMPopupSDKProcesser extends AbstractWMPopupSDKProcessor {

    private IFLYInterstitialAd interstitialAd;
    private AbsInterstitialADListener mAbsInterstitialADListener;

    public XunfeiWMPopupSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public Object topupXunfei(ViewGroup container, String appId, String adUnitId, AbsInterstitialADListener iSplashAdListener) {
        // Creates no ad and returns null; only topup sets up the interstitial.
        return null;
    }

    @Override
    public IFLYInterstitialAd topup(String appId,String adUnitId, AbsInterstitialADListener absInterstitialADListener) {
        try {
            // Stored first so the catch block below can still report a failure.
            mAbsInterstitialADListener = absInterstitialADListener;
            interstitialAd = IFLYInterstitialAd.createInterstitialAd(activity, adUnitId);
            interstitialAd.setAdSize(IFLYAdSize.INTERSTITIAL);
            interstitialAd.setParameter("appid", appId);
        } catch (Throwable e) {
            if (mAbsInterstitialADListener != null) {
                mAbsInterstitialADListener.onNoAd("暂无广告");
            }
        }
        // Returns the field, so if creation throws on the first call the caller gets null after
        // onNoAd.
        return interstitialAd;
    }

    @Override
    public void loadAd() {
        try {
            if (interstitialAd != null) {
                interstitialAd.loadAd(mAdListener);
            }
        } catch (Exception e) {
            if (mAbsInterstitialADListener != null) {
                mAbsInterstitialADListener.onNoAd("暂无广告");
            }
        }
    }

    /**
     * Every event is forwarded only when a listener was stored; exposure maps to onAdOpen and
     * close maps to onAdDismiss.
     */
    IFLYAdListener mAdListener = new IFLYAdListener() {

        @Override
        public void onAdReceive() {
            if (mAbsInterstitialADListener != null) {
                mAbsInterstitialADListener.onReceive();
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            if (mAbsInterstitialADListener != null) {
                // The no-ad text combines the SDK's message and error code.
                mAbsInterstitialADListener.onNoAd("error meggage" + adError.getMessage() + " error code" + adError.getErrorCode());
            }
        }

        @Override
        public void onAdClose() {
            if (mAbsInterstitialADListener != null) {
                mAbsInterstitialADListener.onAdDismiss();
            }
        }

        @Override
        public void onAdExposure() {
            if (mAbsInterstitialADListener != null) {
                mAbsInterstitialADListener.onAdOpen();
            }
        }

        @Override
        public void onAdClick() {
            if (mAbsInterstitialADListener != null) {
                mAbsInterstitialADListener.onADClicked();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
        }
    };

    @Override
    public void showAd() {
        try {
            if (interstitialAd != null) {
                interstitialAd.showAd();
            }
        } catch (Exception e) {
            if (mAbsInterstitialADListener != null) {
                mAbsInterstitialADListener.onNoAd("暂无广告");
            }
        }
    }

    @Override
    public void destroyAd() {
        // Exceptions from destroy are swallowed, so teardown never reaches the listener.
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void closeAd() {
    }
}
