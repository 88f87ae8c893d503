/*
 * Supplies two request values from app-wide state: the stored OAuth token, or an empty string when
 * none is saved, and a device id that prefers the IMEI and falls back to an installation id.
 */
package com.dratevan.dev.net.helper;

import android.text.TextUtils;

import com.dratevan.dev.App;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.util.Installation;

public class LNChallengeApiClientHelper {

    public static String getToken() {
        Oauth2Type oauth2Type = App.getInstance().getPersistence().getOauthInfo();
        return oauth2Type != null ? oauth2Type.getToken() : "";
    }

    public static String getDeviceId() {
        String deviceId = Installation.imei(App.getInstance());
        // An empty IMEI counts as missing, so the installation id is used instead.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Installation.id(App.getInstance());
        }
        return deviceId == null ? "" : deviceId;
    }

}
