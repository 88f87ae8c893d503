// Stand-in for Huawei Mobile Services' instance id (no registry serves HMS): there are no HMS on this machine, so
// asking for a push token fails as it does on a device without them.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private static final HmsInstanceId instance = new HmsInstanceId();

    public static HmsInstanceId getInstance(Context context) {
        return instance;
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("HMS Core is not available");
    }
}
