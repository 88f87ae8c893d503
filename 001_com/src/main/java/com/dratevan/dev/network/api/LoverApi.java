/*
 * Sends a love-status update through a lazily cached LoverService and returns the result as a
 * Maybe after the shared conversion, error-resume, UI and flatMap chain.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.LoveStatus;
import com.dratevan.dev.network.bean.LoveStatusEmptyResponse;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.LoverService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class LoverApi {
    private static final String LOVER_HOST = "api.notes-server.example";
    private static LoverService SERVICE;

    private static LoverService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getLoverRetrofit(LOVER_HOST).create(LoverService.class);
        }

        return SERVICE;
    }

    public static Maybe<LoveStatusEmptyResponse> putLoveStatus(LoveStatus loveStatus) {
        // The caller's LoveStatus object goes out unchanged as the request body, with only the
        // token added and no user agent. The stream's result type is LoveStatusEmptyResponse.
        return getService().putLoveStatus(InfoUtil.getToken(), loveStatus)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }
}
