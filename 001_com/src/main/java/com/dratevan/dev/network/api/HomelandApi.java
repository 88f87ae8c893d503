/*
 * Loads the homeland start-up configuration through a lazily built HomelandService and returns it
 * as a Maybe after the shared conversion, error-resume, UI and flatMap chain.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.HomelandInitConfig;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.HomelandService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;
import com.dratevan.dev.util.DeviceInfoUtil;

import io.reactivex.Maybe;

public class HomelandApi {
    private static final String HOMELAND_HOST = "api.notes-server.example";
    private static HomelandService SERVICE;

    private static HomelandService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getHomelandRetrofit(HOMELAND_HOST).create(HomelandService.class);
        }

        return SERVICE;
    }

    public static Maybe<HomelandInitConfig> getInitConfig() {
        // Sends the id from InfoUtil, a fixed 2 and the app version code, and no token or user
        // agent. ResumeErrorFunction follows map, so it sees failures from both the call and the
        // conversion.
        return getService().getInitConfig(InfoUtil.getId(), 2, DeviceInfoUtil.getVersionCode())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }
}
