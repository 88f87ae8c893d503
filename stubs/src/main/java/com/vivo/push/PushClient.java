// Stand-in for the vivo push SDK's client: there is no vivo push service on this machine, so turning push on or off
// answers with a failure state and there is never a registration id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    public static final int STATE_SERVICE_UNAVAILABLE = 101;
    private static final PushClient instance = new PushClient();

    public static PushClient getInstance(Context context) {
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_SERVICE_UNAVAILABLE);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_SERVICE_UNAVAILABLE);
    }

    public String getRegId() {
        return null;
    }
}
