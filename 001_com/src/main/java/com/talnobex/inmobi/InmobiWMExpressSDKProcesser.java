/*
 * Loads an InMobi native ad and places its view into a container supplied by the caller.
 * nativeExpressAd initialises the SDK and creates an InMobiNative whose listener forwards load
 * success, failure, clicks and full-screen dismissal to WmExpressAdListener. It then enables the
 * downloader and starts the load. On success the container's children are replaced by the ad's
 * primary view, sized to the container's width, and setup errors are reported as "暂无广告".
 */
package com.talnobex.inmobi;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;
import com.talnobex.common.AbstractWMExpressSDKProcessor;
import com.talnobex.common.WmExpressAdListener;

public class InmobiWMExpressSDKProcesser extends AbstractWMExpressSDKProcessor {
    /**
     * Held in a field so the ad object stays referenced after nativeExpressAd returns.
     */
    private InMobiNative nativeAd;
    private boolean show_log = false;
    public InmobiWMExpressSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void nativeExpressAd(final ViewGroup container, String appId, String ID, WmExpressAdListener listener) {
        try {
            LogUtil(appId +"--"+ ID);
            InMobiSdk.init(activity, appId);
            nativeAd = new InMobiNative(activity, Long.parseLong(ID), new InMobiNative.NativeAdListener() {
                @Override
                public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onAdLoadSucceeded ");
                    // Exposure is reported on load success, before the view is added, not from
                    // onAdImpressed.
                    listener.onADExposure();
                    // Clearing the container first leaves only the newest ad in it when this is
                    // called again with the same container.
                    container.removeAllViews();
                    // The width comes from container.getWidth(), which is 0 until the container
                    // has been laid out, so the container should be measured before the load
                    // finishes.
                    container.addView(inMobiNative.getPrimaryViewOfWidth(activity,container,container, container.getWidth()));
                }
                @Override
                public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    LogUtil("Failed to load ad. "+inMobiAdRequestStatus.getMessage());
                    // The failure detail only reaches the log; the listener gets a fixed message.
                    listener.onNoAD("暂无广告");
                }
                @Override
                public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                    LogUtil("onAdFullScreenDismissed ");
                    listener.onADClosed();
                }
                @Override
                public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                    LogUtil("onAdFullScreenWillDisplay ");
                }
                @Override
                public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                    LogUtil("onAdFullScreenDisplayed ");
                }
                @Override
                public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                    LogUtil("onUserWillLeaveApplication ");
                }
                @Override
                public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onAdImpressed ");
                }
                @Override
                public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onAdClicked ");
                    listener.onADClicked();
                }
                @Override
                public void onMediaPlaybackComplete(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onMediaPlaybackComplete ");
                }
                @Override
                public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onAdStatusChanged ");
                }
                @Override
                public void onUserSkippedMedia(@NonNull InMobiNative inMobiNative) {
                    LogUtil("onUserSkippedMedia ");
                }
            });
            nativeAd.setDownloaderEnabled(true);
            // load() is asynchronous, and its result arrives through the listener above.
            nativeAd.load();
        } catch (Throwable e) {
            // Covers a non-numeric ID, for which Long.parseLong throws, and SDK init failures.
            listener.onNoAD("暂无广告");
        }
    }
    /**
     * Logs under the tag "InMobiNative", and only when show_log is true.
     */
    private void LogUtil(String message) {
        if (show_log) {
            Log.d("InMobiNative",message);
        }
    }
}
