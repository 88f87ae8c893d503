// Stand-in for the OPPO (HeyTap) push SDK's PushManager. There is no OPPO push service on this machine, so each
// registration is answered with a failure code and no register id.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {
    public static final int ERROR_SERVICE_UNAVAILABLE = -2;
    private static final PushManager instance = new PushManager();
    private PushCallback callback;

    public static PushManager getInstance() {
        return instance;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.callback = callback;
        getRegister();
    }

    public void getRegister() {
        if (callback != null) {
            callback.onRegister(ERROR_SERVICE_UNAVAILABLE, null);
        }
    }

    public void unRegister() {
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }
}
