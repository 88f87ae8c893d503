/*
 * Initialises the InMobi SDK and starts loading a native ad for a numeric placement id. The
 * InMobiNative is kept in a field so it stays referenced while the load runs.
 */
package com.talnobex.inmobi;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;
import com.talnobex.common.AbstractWMNativeSDKProcessor;
import com.talnobex.common.NativeUpLoad;
import com.talnobex.common.WmNativeListener;

public class InmobiWMNativeSDKProcesser extends AbstractWMNativeSDKProcessor {
    /**
     * Replaced on each nativeAd call.
     */
    private InMobiNative nativeAd;

    public InmobiWMNativeSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void nativeAd(String appId, String ID, WmNativeListener listener, NativeUpLoad nativeUpLoad) {
        try {
            // The SDK is initialised on every call, before the ad object is created.
            InMobiSdk.init(activity, appId);
            // ID must parse as a long; otherwise NumberFormatException is thrown here and the ad
            // is neither created nor loaded.
            nativeAd = new InMobiNative(activity, Long.parseLong(ID), new InMobiNative.NativeAdListener() {
                @Override
                public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative) {

                }

                @Override
                public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {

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

                }

                @Override
                public void onAdClicked(@NonNull InMobiNative inMobiNative) {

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
            // The downloader is enabled before load(), since load() starts the request.
            nativeAd.setDownloaderEnabled(true);
            // Asynchronous; the outcome arrives through the listener callbacks above.
            nativeAd.load();
        } catch (Throwable e) {

        }
    }
}
