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

import io.a.s;

public class MainPageBgApi {
    private static final String MainPageBg_HOST = "api.notes-server.example";
    private static MainPageBgService SERVICE;

    /**
     * Created on first call and reused after that.
     */
    private static MainPageBgService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getMainPageBgRetrofit(MainPageBg_HOST).a(MainPageBgService.class);
        }

        return SERVICE;
    }


    public static s<MainPageBgResponse> getMainPageBg() {
        // Reads the current background using the token and the user agent.
        return getService().getMainPageBg(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .j(new ConvertLNResponseFunction())
                .l(new ResumeErrorFunction())
                .a(new UIMaybeTransformer())
                .b(new FlatMapFunction());
    }

    public static s<MainPageBgPostResponse> updateMainPageBg(MainPageBgPostRequest requestBody) {
        // requestBody is forwarded unchanged, and nothing here checks its fields.
        return getService().updateMainPageBg(InfoUtil.getToken(), InfoUtil.getUserAgent(), requestBody)
                .j(new ConvertLNResponseFunction())
                .l(new ResumeErrorFunction())
                .a(new UIMaybeTransformer())
                .b(new FlatMapFunction());
    }
}
