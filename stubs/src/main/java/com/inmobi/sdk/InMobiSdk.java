/* Stand-in for the InMobi ad SDK: no ad service here, so every load ends in onAdLoadFailed and no ad is ever filled. */
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    private static String accountId;

    private InMobiSdk() {
    }

    public static void init(Context context, String id) {
        accountId = id;
    }

    public static String getAccountId() {
        return accountId;
    }
}
