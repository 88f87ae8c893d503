/*
 * Loads splash and banner ads into containers supplied by the host and forwards their events to
 * the host's listeners. Each ad kind has its own ad-native client, created on first use, and both
 * build their slot through initAdSolot, with type 0 for splash and 1 for banner. A splash click
 * schedules a delayed dismissal on mHandler. Calling splashDestroy drops that dismissal if it is
 * still pending.
 */
package com.talnobex.csj;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.talnobex.common.AbstractWMSDKProcessor;
import com.talnobex.common.WmAdCommonListener;
import com.talnobex.common.WmBannerListener;
import com.talnobex.csj.util.SizeSet;
import com.talnobex.csj.util.TTAdManagerHolder;

public class CSJWMSDKProcesser extends AbstractWMSDKProcessor {


    private TTAdNative mTTAdNativeSplash;
    private TTAdNative mTTAdNativeBanner;
    private boolean mHasLoaded;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this processor.
     */
    private Handler mHandler = new Handler();
    private WmBannerListener wmBannerListener;

    public CSJWMSDKProcesser(Activity activity) {
        super(activity);
    }

    /*****
     * 开屏
     ******/
    @Override
    public void splash(Activity activity, ViewGroup containerView, String appId, String adId, WmAdCommonListener wmAdCommonListener) {
        // Uses the activity parameter, not the inherited field, and only on first use; later calls
        // reuse the client.
        if (mTTAdNativeSplash == null) {
            mTTAdNativeSplash = TTAdManagerHolder.getInstance(activity, appId).createAdNative(activity);
        }
        AdSlot adSlot = initAdSolot(adId, 0);
        // The last argument, 4000, is passed to the SDK with the request. A timeout reaches the
        // listener as the message "Timeout".
        mTTAdNativeSplash.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                wmAdCommonListener.onWmAdfailed(message);
            }

            @Override
            public void onTimeout() {
                wmAdCommonListener.onWmAdfailed("Timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                View view = ad.getSplashView();
                // The splash view is added as soon as it loads, after clearing the container.
                containerView.removeAllViews();
                containerView.addView(view);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Skip, time-over and the delayed post after a click can each end the splash.
                    // mDismissed, fresh for each loaded ad, lets only the first of them call
                    // onWmAdDismissed.
                    private boolean mDismissed;

                    private void dismissOnce() {
                        if (mDismissed) {
                            return;
                        }
                        mDismissed = true;
                        wmAdCommonListener.onWmAdDismissed();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        wmAdCommonListener.onWmAdClick();
                        // The click is reported at once, and dismissal follows 2000 ms later
                        // unless skip or time-over got there first; splashDestroy removes this
                        // pending post.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissOnce();
                            }
                        }, 2000);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        wmAdCommonListener.onWmAdPresent();
                    }

                    @Override
                    public void onAdSkip() {
                        dismissOnce();
                    }

                    @Override
                    public void onAdTimeOver() {
                        dismissOnce();
                    }
                });
            }
        }, 4000);
    }

    /*****
     * 横幅
     ******/
    @Override
    public void banner(final ViewGroup containerView, String appId, String adId, WmBannerListener wmBannerListener) {
        // The field is stored, but the callbacks below capture the parameter, which shadows it.
        this.wmBannerListener = wmBannerListener;
        if (mTTAdNativeBanner == null) {
            mTTAdNativeBanner = TTAdManagerHolder.getInstance(activity, appId).createAdNative(activity);
        }
        AdSlot adSlot = initAdSolot(adId, 1);
        mTTAdNativeBanner.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad or a null view ends the callback silently; the listener gets neither
                // adReceived nor noAd.
                if (ad == null) {
                    return;
                }
                View adBanneView = ad.getBannerView();
                if (adBanneView == null) {
                    return;
                }
                // Sets the slide interval to 30 * 1000 = 30000 ms.
                ad.setSlideIntervalTime(30 * 1000);
                containerView.removeAllViews();
                // Made visible again because a dislike on an earlier banner may have set the
                // container to GONE.
                containerView.setVisibility(View.VISIBLE);
                containerView.addView(adBanneView);
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        wmBannerListener.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // adReceived is sent when the banner is shown, not when it loads.
                        wmBannerListener.adReceived();
                    }
                });
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason hides the whole container until the next
                        // banner loads into it.
                        containerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                wmBannerListener.noAd(message);
            }
        });
    }

    @Override
    public void bannerDestroy() {
        if (wmBannerListener != null) {
        }
    }

    @Override
    public void splashDestroy() {
        if (mTTAdNativeSplash != null) {

        }
        // Clears every pending post on mHandler, including a click-triggered dismissal, so
        // onWmAdDismissed is not sent after destroy if it was still waiting.
        mHandler.removeCallbacksAndMessages(null);
    }

    /*******
     * 设置广告内容
     *******/
    private AdSlot initAdSolot(String adId, int adtype) {
        AdSlot.Builder builder = new AdSlot.Builder();
        // Types other than 0, 1 and 3 keep the 640 by 100 default; this class passes only 0 and 1.
        int width = 640, height = 100;
        switch (adtype) {
            case 0: //  启动页
                width = SizeSet.splashWidth;
                height = SizeSet.splashHeight;
                break;
            case 1: // 横幅
                width = SizeSet.bannerWidth;
                height = SizeSet.bannerHeight;
                break;
            case 3: // 弹窗
                width = SizeSet.popWidth;
                height = SizeSet.popHeight;
                break;
        }
        AdSlot adslot = builder.setCodeId(adId)
                .setImageAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .build();
        return adslot;
    }
}
