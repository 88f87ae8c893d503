/* Stand-in for the AMap SDK (com.amap.api, not served): positions come from the system's location service (its last known fix) and addresses from its geocoder; with no fix a request ends in the app's no-location path. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** startLocation() reports, on the main thread, the system's latest known position, or that none could be had (error 13). */
public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        main.post(() -> {
            if (started && listener != null) {
                if (option.isOnceLocation()) {
                    started = false;
                }
                AMapLocation fix = AMapLocation.lastKnown(context, option.isNeedAddress());
                listener.onLocationChanged(fix != null ? fix
                        : AMapLocation.failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no position available"));
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
