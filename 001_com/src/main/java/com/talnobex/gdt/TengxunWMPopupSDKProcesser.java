/*
 * Manages one interstitial ad shown as a popup, held in static fields so that every instance of
 * this class shares the same ad and placement id. topup gets that ad through getIAD, attaches a
 * listener that passes SDK events on to an AbsInterstitialADListener, and returns the ad; topup
 * does not load anything, so loadAd and then showAd must be called after it. closeAd hides the
 * popup, while destroyAd releases the ad and clears the stored placement so that the next request
 * builds a new ad.
 */
package com.talnobex.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.AbstractWMPopupSDKProcessor;

public class TengxunWMPopupSDKProcesser extends AbstractWMPopupSDKProcessor{

    private static String mPosId;
    private static com.qq.e.ads.interstitial.InterstitialAD iad;


	public TengxunWMPopupSDKProcesser(Activity activity) {
		super(activity);
	}

	@Override
    public InterstitialAD topup(String appid,String POSID, final AbsInterstitialADListener listener) {
        try {
            // Each call replaces the listener on the shared ad, so events go only to the latest
            // caller's listener.
            getIAD(appid,POSID).setADListener(new InterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (listener!=null) {
                        listener.onReceive();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (listener!=null) {
                        listener.onNoAd("error meggage"+adError.getErrorMsg()+" error code"+adError.getErrorCode());
                    }
                }

                @Override
                public void onADOpened() {
                }

                // The exposure event, not onADOpened, is what gets reported as onAdOpen.
                @Override
                public void onADExposure() {
                    //广告曝光回调
                    if (listener!=null) {
                        listener.onAdOpen();
                    }
                }

                @Override
                public void onADClicked() {
                    if (listener!=null) {
                        listener.onADClicked();
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    //浮层消失回调
                    if (listener!=null) {
                        listener.onAdDismiss();
                    }
                }
            });
        }catch (Throwable e){
            if (listener!=null) {
                listener.onNoAd("暂无广告");
            }
        }
        // This may be null if building the ad threw.
        return iad;
    }

    private InterstitialAD getIAD(String appid,String POSID) {
        // The ad is reused only for the same placement id. For example, a request for "B" after
        // "A" closes and destroys the "A" ad and builds a new one. When iad is null the id check
        // is skipped, so a null mPosId is never compared on first use.
        if (iad == null || !TengxunWMPopupSDKProcesser.mPosId.equals(POSID)) {
            TengxunWMPopupSDKProcesser.mPosId = POSID;
            if (iad != null) {
                iad.closePopupWindow();
                iad.destroy();
                iad = null;
            }
            if (iad == null) {
                iad= new com.qq.e.ads.interstitial.InterstitialAD(activity, appid, POSID);
            }
        }
        return iad;
    }

    @Override
    public void loadAd() {
        if (iad != null) {
            iad.loadAD();
        }
    }

    @Override
    public void showAd() {
        try {
            if (iad != null) {
                iad.showAsPopupWindow();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void closeAd() {
        try {
            if (iad != null) {
                iad.closePopupWindow();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void destroyAd() {
        try {
            if (iad != null) {
                iad.closePopupWindow();
                iad.destroy();
                iad = null;
                // Reset to an empty string so that the stored id still holds a string after
                // destroy.
                mPosId = "";
            }
        } catch (Exception e) {

        }
    }
	@Override
	public Object topupXunfei(ViewGroup rl, String appid, String adid, AbsInterstitialADListener listener) {
		return null;
	}
}
