// Stand-in for Huawei AppGallery Connect's config (AGConnectServicesConfig). There is no agconnect-services.json
// here, so every value is null.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private static final AGConnectServicesConfig instance = new AGConnectServicesConfig();

    public static AGConnectServicesConfig fromContext(Context context) {
        return instance;
    }

    public String getString(String path) {
        return null;
    }
}
