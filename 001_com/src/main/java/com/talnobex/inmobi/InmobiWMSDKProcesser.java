/*
 * Shows InMobi native ads as a splash screen or as a banner inside a caller-supplied ViewGroup,
 * and turns InMobi listener callbacks into the app's common listener calls. Both paths work the
 * same way. They initialise the SDK with the app id, destroy the previous ad of their kind, build
 * an InMobiNative from the numeric ad unit id and call load. Rendering happens later, in
 * onAdLoadSucceeded. Splash and banner ads live in separate fields, so splashDestroy and
 * bannerDestroy each release only their own. Setup exceptions are reported to the listener rather
 * than thrown.
 */
package com.talnobex.inmobi;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;
import com.talnobex.common.AbstractWMSDKProcessor;
import com.talnobex.common.WmAdCommonListener;
import com.talnobex.common.WmBannerListener;

public class InmobiWMSDKProcesser extends AbstractWMSDKProcessor {

    /**
     * Gates every LogUtil call; nothing in this class changes it, so no log output appears unless
     * this value is edited.
     */
    private boolean show_log = false;

    public InmobiWMSDKProcesser(Activity activity) {
        super(activity);
    }

    /**
     * Kept so bannerDestroy can release the previous banner before banner creates a replacement.
     */
    private InMobiNative mBannerAd;
    /**
     * The current splash ad; splash calls splashDestroy on it before creating a new one, so only
     * the newest stays loaded.
     */
    private InMobiNative nativeAd;

    @Override
    public void splash(final Activity activity, ViewGroup expressContainer, String appId, String adUnitId, final WmAdCommonListener wmAdCommonListener) {
        try {
            final ViewGroup viewGroup = expressContainer;
            LogUtil("splash --" + appId + "------" + adUnitId);
            InMobiSdk.init(activity, appId);
            splashDestroy();
            // Long.parseLong throws NumberFormatException for a non-numeric ad unit id, and the
            // catch at the end of splash reports it as a failed ad.
            nativeAd = new InMobiNative(activity, Long.parseLong(adUnitId), new InMobiNative.NativeAdListener() {
                @Override
                public void onAdLoadSucceeded(@NonNull InMobiNative ad) {
                    //开屏在这里展示
                    LogUtil("onAdLoadSucceeded --");
                    // The listener is told the ad is present before the container is cleared and
                    // the ad view is inserted.
                    wmAdCommonListener.onWmAdPresent();
                    viewGroup.removeAllViews();
                    // The ad view is sized to the container's current width, which Android reports
                    // as 0 if the container has not been laid out yet.
                    View primaryView = ad.getPrimaryViewOfWidth(activity, viewGroup, viewGroup, viewGroup.getWidth());
                    viewGroup.addView(primaryView);

                    final CountDownView countDownView = new CountDownView(activity);
                    // The countdown gets its content width and a fixed height of 180 pixels, and
                    // is added after the ad view so it sits on top in child order.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 180);
                    layoutParams.gravity = Gravity.RIGHT; //靠右
                    viewGroup.addView(countDownView, layoutParams);
                    // Dismissal is reported from three places: the countdown finishing, a tap on
                    // the countdown, and the SDK's full-screen dismiss callback. Each calls
                    // onWmAdDismissed on its own.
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
                            // Stops the countdown before reporting the tap as a dismissal.
                            countDownView.onViewDestroy();
                            wmAdCommonListener.onWmAdDismissed();
                        }
                    });
                }

                @Override
                public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    //开屏广告请求失败
                    LogUtil("onAdLoadFailed Failed to load ad. " + inMobiAdRequestStatus.getMessage());
                    // The listener gets an empty message; the SDK's reason only reaches the gated
                    // log.
                    wmAdCommonListener.onWmAdfailed("");
                }

                @Override
                public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                    //广告关闭
                    LogUtil("onAdFullScreenDismissed --");
                    wmAdCommonListener.onWmAdDismissed();

                }

                @Override
                public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                    LogUtil("onAdFullScreenWillDisplay ---");
                }

                @Override
                public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                    LogUtil("onAdFullScreenDisplayed ---");
                }

                @Override
                public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                    //正式打开第三方程序或者web
                    LogUtil("onUserWillLeaveApplication ---");
                }

                @Override
                public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onAdImpressed ---");
                }

                @Override
                public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                    //广告点击
                    LogUtil("onAdClicked ---");
                    // Apart from load success, failure and full-screen dismiss, this is the only
                    // splash callback that reaches the listener; the others just log.
                    wmAdCommonListener.onWmAdClick();
                }

                @Override
                public void onMediaPlaybackComplete(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onMediaPlaybackComplete ---");
                }

                @Override
                public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onAdStatusChanged ---");
                }

                @Override
                public void onUserSkippedMedia(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onUserSkippedMedia ---");
                }
            });
            nativeAd.setDownloaderEnabled(true);
            nativeAd.load();
        } catch (Throwable e) {
            // Catching Throwable turns any failure in init, id parsing or ad construction into
            // onWmAdfailed("") instead of a crash.
            wmAdCommonListener.onWmAdfailed("");
        }
    }

    @Override
    public void banner(final ViewGroup container, String appId, String adUnitId, final WmBannerListener wmBannerListener) {
        try {
            final ViewGroup viewGroup = container;
            // Uses the activity stored by the base class, whereas splash uses its activity
            // parameter.
            InMobiSdk.init(activity, appId);
            bannerDestroy();
            mBannerAd = new InMobiNative(activity, Long.parseLong(adUnitId), new InMobiNative.NativeAdListener() {
                @Override
                public void onAdLoadSucceeded(@NonNull InMobiNative ad) {
                    // show is reported on load, before the view is inserted; adReceived comes
                    // later, on impression.
                    wmBannerListener.show();
                    viewGroup.removeAllViews();
                    View primaryView = ad.getPrimaryViewOfWidth(activity, viewGroup, viewGroup, viewGroup.getWidth());
                    viewGroup.addView(primaryView);
                }

                @Override
                public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    // The listener receives the SDK's message text after a fixed "errorCode:"
                    // prefix.
                    wmBannerListener.noAd("errorCode:" + inMobiAdRequestStatus.getMessage());
                }

                @Override
                public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                }

                @Override
                public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                }

                @Override
                public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                }

                @Override
                public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                }

                @Override
                public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
                    // adReceived is tied to the impression callback, not to load success.
                    wmBannerListener.adReceived();
                }

                @Override
                public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                    wmBannerListener.onClick();
                }

                @Override
                public void onMediaPlaybackComplete(@NonNull InMobiNative inMobiNative) {
                }

                @Override
                public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
                }

                @Override
                public void onUserSkippedMedia(@NonNull InMobiNative inMobiNative) {
                }
            });
            mBannerAd.setDownloaderEnabled(true);
            mBannerAd.load();
        } catch (Throwable e) {
            // Setup failures reach the banner listener through noAd with the fixed no-ad message.
            wmBannerListener.noAd("暂无广告");
        }
    }

    @Override
    public void bannerDestroy() {
        // Any exception from destroy is swallowed, so a failed release never stops banner from
        // loading the next ad.
        try {
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void splashDestroy() {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    private void LogUtil(String string) {
        if (show_log) {
            Log.d("InmboiWMSp", string);
        }
    }
}
