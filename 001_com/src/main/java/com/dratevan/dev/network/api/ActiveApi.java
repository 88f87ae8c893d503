/*
 * Activates a device by sending an ActiveRequest with the user agent through an ActiveService that
 * is created lazily. The result then goes through the same map, error-resume, compose and flatMap
 * chain as the other API classes.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.ActiveRequest;
import com.dratevan.dev.network.bean.ActiveResponse;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.ActiveService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class ActiveApi {

    private static final String ACTIVE_HOST = "api.service.example";

    private static ActiveService SERVICE;

    /**
     * Created on the first call and reused afterwards; ACTIVE_HOST is read only at that point.
     */
    private static ActiveService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getActiveRetrofit(ACTIVE_HOST)
                    .create(ActiveService.class);
        }
        return SERVICE;
    }

    /**
     * 激活设备
     *
     * @param request
     * @return
     */
    public static Maybe<ActiveResponse> activateDevice(ActiveRequest request) {
        // No access token is sent here, only the user agent and the caller's request object.
        return getService().activateDevice(InfoUtil.getUserAgent(), request)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<ActiveResponse>());
    }

}
