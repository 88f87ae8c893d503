/*
 * Reads and updates the main page background through a lazily cached MainPageBgService. Both
 * methods send the token and user agent from InfoUtil. Both pass the response through
 * ConvertLNResponseFunction, ResumeErrorFunction, UIMaybeTransformer and FlatMapFunction in that
 * order, using the one cached service.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.MainPageBgPostRequest;
import com.dratevan.dev.network.bean.MainPageBgPostResponse;
import com.dratevan.dev.network.bean.MainPageBgResponse;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.MainPageBgService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class MainPageBgApi {
    private static final String MainPageBg_HOST = "api.notes-server.example";
    private static MainPageBgService SERVICE;

    /**
     * Creates the service on first use from RetrofitManager's background Retrofit for
     * MainPageBg_HOST; later calls get the same instance.
     */
    private static MainPageBgService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getMainPageBgRetrofit(MainPageBg_HOST).create(MainPageBgService.class);
        }

        return SERVICE;
    }


    public static Maybe<MainPageBgResponse> getMainPageBg() {
        return getService().getMainPageBg(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    public static Maybe<MainPageBgPostResponse> updateMainPageBg(MainPageBgPostRequest requestBody) {
        // requestBody is forwarded as the caller built it; this method neither checks nor changes
        // it.
        return getService().updateMainPageBg(InfoUtil.getToken(), InfoUtil.getUserAgent(), requestBody)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }
}
