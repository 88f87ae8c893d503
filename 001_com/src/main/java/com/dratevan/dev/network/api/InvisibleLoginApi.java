/*
 * Exposes one static call that fetches hide-login info through a Retrofit service bound to a fixed
 * host. The raw response then runs through the project's conversion, error-resume, UI-scheduling
 * and flat-map steps in that order.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.InvisibleLoginInfo;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.InvisibleLoginService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;

import io.reactivex.Maybe;

public class InvisibleLoginApi {

    private static final String HOST = "api.service.example";

    /**
     * Created on the first getService call and reused for every call after that.
     */
    private static InvisibleLoginService SERVICE;

    private static InvisibleLoginService getService() {
        if (null == SERVICE) {
            SERVICE = RetrofitManager.SINGLETON.getInvisibleLoginRetrofit(HOST)
                    .create(InvisibleLoginService.class);
        }

        return SERVICE;
    }

    public static Maybe<InvisibleLoginInfo> getLoginInfo(String accessToken, int userId) {
        // Because onErrorResumeNext comes after map, a failure while converting the response also
        // goes to ResumeErrorFunction, not only a network error.
        return getService().getInvisibleLoginInfo(accessToken, userId)
                .map(new ConvertLNResponseFunction<InvisibleLoginInfo>())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<InvisibleLoginInfo>());
    }
}
