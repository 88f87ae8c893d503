/* Stand-in for the ByteDance (Pangle) ad SDK: no ad service here, so every ad request ends in onError and no ad is ever filled. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTInteractionAd {
    void setAdInteractionListener(AdInteractionListener listener);
    void showInteractionAd(Activity activity);

    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdDismiss();
    }
}
