/* Stand-in for the Oneway ad SDK: no ad service here, so the rewarded ad is never ready and loading ends in onSdkError. */
package mobi.oneway.sdk;

import android.content.Context;

public final class OnewaySdk {
    private static String publishId;

    private OnewaySdk() {
    }

    public static void configure(Context context, String id) {
        publishId = id;
    }

    static String publishId() {
        return publishId;
    }
}
