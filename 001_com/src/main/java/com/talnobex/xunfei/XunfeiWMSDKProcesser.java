/*
 * Adapts an external ad SDK's native and banner ads to the shared processor interface and reports
 * results through the common listener callbacks. splash loads one native ad and passes its image
 * URL to the listener. It records exposure and clicks on the given container, and after 500 ms
 * adds a countdown view that dismisses the ad when the count finishes or the view is tapped.
 * banner wraps a banner ad in a BannerDestoryView and adds it to the container only on the first
 * receive, which the shared fetchBanner flag tracks; bannerDestroy releases it.
 */
package com.talnobex.xunfei;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYBannerAd;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.talnobex.allmodules.util.BannerDestoryView;
import com.talnobex.common.AbstractWMSDKProcessor;
import com.talnobex.common.WmAdCommonListener;
import com.talnobex.common.WmBannerListener;

import java.util.List;

public class XunfeiWMSDKProcesser extends AbstractWMSDKProcessor {


    /**
     * Holds the latest banner so bannerDestroy can release it; each banner call replaces it.
     */
    private IFLYBannerAd bannerView;
    private IFLYNativeAd nativeAd;
    /**
     * Only banner uses this stored activity; splash uses the activity passed to it.
     */
    private Activity activity;
    /**
     * Set false in the constructor and never changed here, so LogUtil writes nothing.
     */
    private boolean show_log;
    /**
     * Lets only the first onAdReceive after a banner call add the view and show the ad; banner
     * resets it to true each time.
     */
    private boolean fetchBanner;

    public XunfeiWMSDKProcesser(Activity activity) {
        super(activity);
        this.show_log = false;
        this.fetchBanner = true;
        this.activity = activity;
    }


    /**
     * Any Throwable during setup becomes a failure callback with a fixed message. The image is not
     * drawn here; only its URL goes to the listener.
     */
    @Override
    public  void splash(final Activity activity, final ViewGroup viewGroup, String appKey, String slotId, final WmAdCommonListener wmAdCommonListener){
        try {
            LogUtil("banner--" + appKey + "---" + slotId);
            nativeAd = new IFLYNativeAd(activity, slotId, new IFLYNativeListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    // Cancel is reported as a dismissal, the same as the countdown ending.
                    wmAdCommonListener.onWmAdDismissed();
                }

                @Override
                public void onAdFailed(final AdError adError) {
                    LogUtil("onAdFailed--" + adError.getErrorCode() + "  " + adError.getMessage());
                    wmAdCommonListener.onWmAdfailed(adError.getErrorCode() + " : " + adError.getErrorDescription());
                }

                @Override
                public void onADLoaded(List<NativeADDataRef> list) {
                    // Only the first entry is used; a null or empty list is reported as a failure.
                    if (list != null && list.size() > 0) {
                        final NativeADDataRef adDataRef = list.get(0);
                        String imgUrl = adDataRef.getImage();
                        wmAdCommonListener.onWmAdXunFeiPresent(imgUrl);
                        // Exposure is recorded against the container as soon as the data arrives.
                        adDataRef.onExposured(viewGroup);
                        // A tap anywhere on the container counts as an ad click, and the listener
                        // hears it before the SDK does.
                        viewGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                wmAdCommonListener.onWmAdClick();
                                adDataRef.onClicked(v);
                            }
                        });
                        // A no-argument Handler uses the calling thread's looper, so the countdown
                        // is added 500 ms later on that same thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final CountDownView countDownView = new CountDownView(activity);
                                // 170 is pixels.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 170);
                                // The gravity places the countdown at the right edge when the
                                // container lays out LinearLayout params.
                                params.gravity = Gravity.RIGHT;
                                viewGroup.addView(countDownView, params);
                                countDownView.setCountDownTimerListener(new CountDownView.CountDownTimerListener() {
                                    @Override
                                    public void onFinishCount() {
                                        wmAdCommonListener.onWmAdDismissed();
                                    }
                                });
                                countDownView.start();
                                countDownView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the countdown skips the ad: it stops the
                                        // countdown view, then reports dismissal.
                                        countDownView.onViewDestroy();
                                        wmAdCommonListener.onWmAdDismissed();
                                    }
                                });
                            }
                        }, 500);
                    } else {
                        wmAdCommonListener.onWmAdfailed("暂无广告");

                    }


                }

            });
            // The app id must be set before loadAd; the argument 1 asks for a single ad.
            nativeAd.setParameter("appid", appKey);
            nativeAd.loadAd(1);
        }catch (Throwable e){
            wmAdCommonListener.onWmAdfailed("暂无广告");
        }

    }

    /**
     * The splash path keeps no resources to release, so this does nothing.
     */
    @Override
    public void splashDestroy() {
    }

    /**
     * Setup errors, including any Throwable from the SDK, are reported through noAd with a fixed
     * message.
     */
    @Override
    public void banner(final ViewGroup viewGroup, String appKey, String slotId, final WmBannerListener wmBannerListener) {
        try{
            fetchBanner=true;
            LogUtil("banner--"+appKey+"---"+slotId);
            bannerView = IFLYBannerAd.createBannerAd(activity, slotId);
            bannerView.setAdSize(IFLYAdSize.BANNER);
            bannerView.setParameter("appid", appKey);
            // The wrapper holds the banner and reaches the container only in onAdReceive.
            final BannerDestoryView xfBannerDestoryView = new BannerDestoryView(activity);
            bannerView.loadAd(new IFLYAdListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onAdReceive() {
                    LogUtil("onAdReceive--" + viewGroup.getChildCount() + "---" + xfBannerDestoryView.getChildCount());
                    // Later receives for the same banner leave the current view in place and skip
                    // adReceived.
                    if (fetchBanner){
                        fetchBanner=false;
                        // The container is cleared first so that it holds only the wrapper.
                        viewGroup.removeAllViews();
                        viewGroup.addView(xfBannerDestoryView);
                        LogUtil("onAdReceive--bbb--" + viewGroup.getChildCount() + "---" + xfBannerDestoryView.getChildCount());
                        bannerView.showAd();
                        wmBannerListener.adReceived();
                        LogUtil("onAdReceive");
                    }

                }

                @Override
                public void onAdFailed(AdError adError) {
                    // The code and message are joined with no separator, e.g. code 1 and message x
                    // give "errorCode:1errorMessage:x".
                    wmBannerListener.noAd("errorCode:"+adError.getErrorCode()+"errorMessage:"+adError.getMessage());
                    LogUtil("onAdFailed  " + adError.getErrorCode() + "  errorMessage:  " + adError.getMessage());
                }

                @Override
                public void onAdClick() {
                    wmBannerListener.onClick();
                    LogUtil("onAdClick");
                }

                @Override
                public void onAdClose() {
                    LogUtil("onAdClose");
                }

                @Override
                public void onAdExposure() {
                    // The listener's show is tied to the exposure event, not to receipt.
                    wmBannerListener.show();
                }
            });

            // The banner goes into the wrapper right after loadAd is called, and the wrapper waits
            // for onAdReceive to reach viewGroup.
            xfBannerDestoryView.removeAllViews();
            xfBannerDestoryView.addView(bannerView);
            LogUtil("onAdReceive-ccc-" + viewGroup.getChildCount() + "---" + xfBannerDestoryView.getChildCount());
        }catch (Throwable e){
            wmBannerListener.noAd("暂无广告");
        }
    }

    @Override
    public void bannerDestroy() {
        // bannerView is null until banner has run once.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }


    private void LogUtil(String content) {
        if (show_log) {
            Log.d("XunfeiWMSDKPr", content);
        }
    }
}
