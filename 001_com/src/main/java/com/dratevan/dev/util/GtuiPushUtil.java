package com.dratevan.dev.util;

import android.os.Build;

import com.dratevan.dev.App;
import com.dratevan.dev.BuildConfig;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.net.body.DeviceRequest;
import com.dratevan.dev.push.LovenotePushMessageReceiver;
import com.dratevan.dev.util2.RxSchedulers;

import io.reactivex.Observable;

/**
 * Reports this device and its push client id to the backend; state tells why (1 first start,
 * 4 signed in, 6 every start, 8 push client registered).
 */
public class GtuiPushUtil {
    /** The Getui tag, as the launch screen tags every push client: "android-" and the version code. */
    public static final String TagName = "android-" + BuildConfig.VERSION_CODE;

    /** The push_platform of a device report: 1, Getui. */
    public static int getPushPlatform() {
        return 1;
    }

    /** Reports the receiver's current client id; the answer is ignored, errors printed. */
    public static void postDevice(int state) {
        RxSchedulers.subscribe(setClientId(LovenotePushMessageReceiver.token, state));
    }

    public static Observable<BaseRequest> setClientId(String cid, int state) {
        return RxSchedulers.applySchedulers(App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                .postDevices(new DeviceRequest.DeviceBody(cid, state, getPushPlatform(),
                        String.format("%s;%s", DeviceInfoUtil.getModel(), Build.VERSION.RELEASE))));
    }
}
