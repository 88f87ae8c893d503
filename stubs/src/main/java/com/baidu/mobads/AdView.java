/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view; once a listener is set, its request fails. */
public class AdView extends RelativeLayout {
    private static String appSid;
    private final String adPlaceId;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    static String noAd(String adPlaceId) {
        return "no ad for place " + adPlaceId + " (app " + appSid + ")";
    }

    public void setListener(AdViewListener listener) {
        if (listener != null) {
            listener.onAdFailed(noAd(adPlaceId));
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
