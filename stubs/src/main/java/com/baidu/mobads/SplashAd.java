/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

/** Requests at construction, as the SDK does; the request fails. */
public class SplashAd {
    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
        listener.onAdFailed(AdView.noAd(adPlaceId));
    }

    public void destroy() {
    }
}
