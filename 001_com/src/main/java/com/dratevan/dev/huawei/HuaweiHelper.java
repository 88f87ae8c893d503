package com.dratevan.dev.huawei;

import android.app.Activity;
import android.os.Build;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Stand-in for the Huawei account sign-in: the HMS account kit is a sign-in service that is not
 * in the build, so signIn always reports a failure. isHuawei tells Huawei devices by maker.
 */
public class HuaweiHelper {

    public static final int ERROR_NO_ACCOUNT_KIT = -1;

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void signIn(Activity activity, AuthCallback<AuthHuaweiId> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NO_ACCOUNT_KIT, "HMS account kit unavailable");
        }
    }
}
