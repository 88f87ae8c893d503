/* Stand-in for the Oneway ad SDK: no ad service here, so the rewarded ad is never ready and loading ends in onSdkError. */
package mobi.oneway.sdk;

import android.app.Activity;

/** init starts loading, which ends in NO_FILL; nothing is ever ready, and show reports SHOW_ERROR. */
public final class OWRewardedAd {
    private static OWRewardedAdListener listener;

    private OWRewardedAd() {
    }

    public static void init(OWRewardedAdListener l) {
        listener = l;
        l.onSdkError(OnewaySdk.publishId() == null ? OnewaySdkError.NOT_CONFIGURED : OnewaySdkError.NO_FILL, "no rewarded ad");
    }

    public static void setListener(OWRewardedAdListener l) {
        listener = l;
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity, String tag) {
        if (listener != null) {
            listener.onSdkError(OnewaySdkError.SHOW_ERROR, "no rewarded ad ready");
        }
    }
}
