/* Stand-in for the InMobi ad SDK: no ad service here, so every load ends in onAdLoadFailed and no ad is ever filled. */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class InMobiNative {
    private final long placementId;
    private final NativeAdListener listener;

    public InMobiNative(Context context, long placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setDownloaderEnabled(boolean enabled) {
    }

    public void load() {
        listener.onAdLoadFailed(this, InMobiAdRequestStatus.noFill(placementId));
    }

    /** Nothing is loaded, so there is no view to give. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        return null;
    }

    public void destroy() {
    }

    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);
        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);
        void onAdFullScreenDismissed(InMobiNative ad);
        void onAdFullScreenWillDisplay(InMobiNative ad);
        void onAdFullScreenDisplayed(InMobiNative ad);
        void onUserWillLeaveApplication(InMobiNative ad);
        void onAdImpressed(InMobiNative ad);
        void onAdClicked(InMobiNative ad);
        void onMediaPlaybackComplete(InMobiNative ad);
        void onAdStatusChanged(InMobiNative ad);
        void onUserSkippedMedia(InMobiNative ad);
    }
}
