/*
 * Static accessors for request parameters: token, user agent, user id and device id. Values are
 * read from the App singleton's persistence or from device helpers. When nothing is stored,
 * getToken falls back to "" and getId falls back to 0.
 */
package com.dratevan.dev.network.util;

import android.text.TextUtils;

import com.dratevan.dev.App;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.util.Installation;
import com.dratevan.dev.util.UtilMethod;

/*
 * 提供获取一般参数的接口 如：id，token 等
 *
 */
public class InfoUtil {
    public static String getToken() {
        Oauth2Type oauth2Type = App.getInstance().getPersistence().getOauthInfo();
        if (oauth2Type != null) {
            return oauth2Type.getToken();
        } else {
            return "";
        }
    }

    public static String getUserAgent() {
        return UtilMethod.getUserAgent();
    }

    public static int getId() {
        UserType userType = App.getInstance().getPersistence().getUserType();
        if (userType != null) {
            return userType.getId();
        } else {
            return 0;
        }
    }

    public static String getDeviceId() {
        String deviceId = Installation.imei(App.getInstance());
        // The IMEI is preferred; when it is null or empty, the generated installation id is used
        // instead.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Installation.id(App.getInstance());
        }
        // If both sources are null, an empty string is returned.
        return deviceId == null ? "" : deviceId;
    }

}
