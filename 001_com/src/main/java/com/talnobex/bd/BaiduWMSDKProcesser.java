/*
 * Shows Baidu splash and banner ads through the common processor API. splash registers the app id
 * and builds a SplashAd in the given container. When the ad appears, it adds a CountDownView skip
 * button whose timer or tap also dismisses the ad. banner creates an AdView, forwards its
 * callbacks to WmBannerListener and adds it to the given container. The splash and banner are kept
 * in fields so splashDestroy and bannerDestroy can release them later.
 */
package com.talnobex.bd;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.talnobex.common.AbstractWMSDKProcessor;
import com.talnobex.common.WmAdCommonListener;
import com.talnobex.common.WmBannerListener;

import org.json.JSONObject;

public class BaiduWMSDKProcesser extends AbstractWMSDKProcessor {
    private SplashAd splashAd;
    private AdView adView;

    public BaiduWMSDKProcesser(Activity activity){
        super(activity);
    }

    /**
     * Dismissal reaches the listener from three places: the countdown finishing, a tap on the
     * countdown view, and the SDK's own dismissal. A setup throw is reported as a failure with a
     * message meaning "no ad for now". The listener is used without a null check.
     */
    @Override
    public void splash(final Activity activity, final ViewGroup viewGroup, String appId, String adSolId, final WmAdCommonListener wmAdCommonListener) {
        try{
            AdView.setAppSid(activity, appId);
            splashAd = new SplashAd(activity, viewGroup, new SplashAdListener() {
                // Created only when the ad presents, so it stays null if the ad fails or is
                // dismissed before that.
                private CountDownView countDownView;

                @Override
                public void onAdPresent() {
                    wmAdCommonListener.onWmAdPresent();
                    countDownView = new CountDownView(activity);
                    // The view wraps its width and has a fixed height of 170 px, aligned right
                    // within the container.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, 170);
                    lp.gravity = Gravity.RIGHT;
                    viewGroup.addView(countDownView, lp);
                    countDownView.setCountDownTimerListener(new CountDownView.CountDownTimerListener() {
                        @Override
                        public void onFinishCount() {
                            wmAdCommonListener.onWmAdDismissed();
                        }
                    });
                    countDownView.start();
                    countDownView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancelling the timer first keeps onFinishCount from dismissing again
                            // after the tap has already done so.
                            countDownView.onViewDestroy();
                            wmAdCommonListener.onWmAdDismissed();
                        }
                    });
                }

                @Override
                public void onAdDismissed() {
                    // Null when the SDK dismisses before the ad ever presented.
                    if (countDownView != null) {
                        countDownView.onViewDestroy();
                    }
                    wmAdCommonListener.onWmAdDismissed();
                }

                @Override
                public void onAdFailed(String message) {
                    wmAdCommonListener.onWmAdfailed(message);
                }

                @Override
                public void onAdClick() {
                    wmAdCommonListener.onWmAdClick();
                }
            }, adSolId, true);
        }catch (Throwable throwable){
            wmAdCommonListener.onWmAdfailed("暂无广告");
        }

    }

    /**
     * Adds the AdView to the container right after setting the listener. Switch and close
     * callbacks are ignored, and a setup throw is reported as noAd with the "no ad for now"
     * message.
     */
    @Override
    public void banner(ViewGroup adVieww, String appId, String adSolId, final WmBannerListener wmBannerListener) {
        try{
            AdView.setAppSid(activity, appId);
            adView = new AdView(activity,adSolId);
            adView.setListener(new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {
                    wmBannerListener.adReceived();
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    wmBannerListener.show();
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    wmBannerListener.onClick();
                }

                @Override
                public void onAdFailed(String s) {
                    wmBannerListener.noAd(s);
                }

                @Override
                public void onAdSwitch() {

                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                }
            });
            adVieww.addView(adView);
        }catch (Throwable throwable){
            wmBannerListener.noAd("暂无广告");
        }

    }



    /**
     * Releases only the most recent banner, since each banner call replaces the field.
     */
    @Override
    public void bannerDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Releases only the most recent splash, since each splash call replaces the field.
     */
    @Override
    public void splashDestroy() {
        try {
            if (splashAd != null) {
                splashAd.destroy();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
