package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.InvisibleLoginInfo;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.InvisibleLoginService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;

import io.a.s;

public class InvisibleLoginApi {

    private static final String HOST = "api.service.example";

    /**
     * Built from HOST on the first call, then reused for every later request.
     */
    private static InvisibleLoginService SERVICE;

    private static InvisibleLoginService getService() {
        if (null == SERVICE) {
            SERVICE = RetrofitManager.SINGLETON.getInvisibleLoginRetrofit(HOST)
                    .a(InvisibleLoginService.class);
        }

        return SERVICE;
    }

    /**
     * The response passes through ConvertLNResponseFunction, ResumeErrorFunction,
     * UIMaybeTransformer and FlatMapFunction, in that order.
     */
    public static s<InvisibleLoginInfo> getLoginInfo(String accessToken, int userId) {
        return getService().getInvisibleLoginInfo(accessToken, userId)
                .j(new ConvertLNResponseFunction<InvisibleLoginInfo>())
                .l(new ResumeErrorFunction())
                .a(new UIMaybeTransformer())
                .b(new FlatMapFunction<InvisibleLoginInfo>());
    }
}
