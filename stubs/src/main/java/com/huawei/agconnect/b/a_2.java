// Stand-in for Huawei AppGallery Connect's config (AGConnectServicesConfig), under the obfuscated names the app
// uses: a(context) the config, c(path) one value. There is no agconnect-services.json here, so every value is null.
package com.huawei.agconnect.b;

import android.content.Context;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a(Context context) {
        return instance;
    }

    public String c(String path) {
        return null;
    }
}
