/*
 * Singleton that asks the MIIT identifier SDK for the OAID and reports it through AppIdCallback.
 * getDeviceId clears queued posts, resets isCallback and stores the callback. The SDK listener,
 * the status check or a caught exception then calls callbackSuccess or callbackError. Both post to
 * a main-looper Handler, and isCallback lets only the first post that runs reach the callback. A
 * second getDeviceId call replaces the callback, so the earlier caller receives nothing further.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * 通过Miit的SDK获取OAID，结果在主线程回调且只回调一次
 */

public enum LNMiitHelper {

    INSTANCE;

    private Handler mHandler;
    /**
     * Set inside the posted runnables. It is reset only by getDeviceId.
     */
    private boolean isCallback;
    private AppIdCallback callback;

    public interface AppIdCallback {
        void onSuccess(String appId);

        void onError(String error);
    }

    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public void getDeviceId(Context cxt, AppIdCallback callback) {
        // Drops results queued for an earlier request before the flag is reset, so they cannot
        // reach the new callback.
        getHandler().removeCallbacksAndMessages(null);
        isCallback = false;
        this.callback = callback;
        try {
            // The listener may run after InitSdk returns. Any throwable inside it becomes an error
            // post.
            int status = MdidSdkHelper.InitSdk(cxt, true, (isSupport, ids) -> {
                try {
                    if (ids == null) {
                        callbackError("result idSupplier == null");
                    } else {
                        String oAid = ids.getOAID();
                        if (TextUtils.isEmpty(oAid)) {
                            callbackError("result oaid == null");
                        } else {
                            callbackSuccess(oAid);
                        }
                        // Called after the OAID is read, whether the OAID was empty or not. It is
                        // skipped when ids is null.
                        ids.shutDown();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    callbackError("callback exception : " + t);
                }
            });

            // SDK初始化失败的错误码
            if (status == 1008612 ||
                    status == 1008611 ||
                    status == 1008615 ||
                    status == 1008610 ||
                    status == 1008613) {
                // If the listener also fires, whichever of its post and this one runs first wins.
                callbackError("error code = " + status);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callbackError("InitSdk exception : " + ex);
        }
    }

    private void callbackError(String errorMsg) {
        getHandler().post(() -> {
            if (callback != null && !isCallback) {
                isCallback = true;
                callback.onError(errorMsg);
            }
        });
    }

    private void callbackSuccess(String appId) {
        getHandler().post(() -> {
            if (callback != null && !isCallback) {
                isCallback = true;
                callback.onSuccess(appId);
            }
        });
    }


}
