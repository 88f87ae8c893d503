// Stand-in for the OPPO (HeyTap) push SDK's PushManager, under the obfuscated names the app uses: a() the instance,
// a(context, key, secret, callback) register, g() register again, f() unregister. There is no OPPO push service on
// this machine, so each registration is answered with a failure code and no register id.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.c.c_2;

public class a_2 {
    public static final int ERROR_SERVICE_UNAVAILABLE = -2;
    private static final a_2 instance = new a_2();
    private c_2 callback;

    public static a_2 a() {
        return instance;
    }

    public void a(Context context, String appKey, String appSecret, c_2 callback) {
        this.callback = callback;
        g();
    }

    public void g() {
        if (callback != null) {
            callback.onRegister(ERROR_SERVICE_UNAVAILABLE, null);
        }
    }

    public void f() {
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }
}
