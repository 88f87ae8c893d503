/*
 * Requests upload tokens from the token service. getUploadToken is the single-token shortcut: it
 * delegates to getUploadTokens with a count of 1. Both end in the shared conversion, error-resume,
 * UI and flatMap chain.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.QiNiuTokenResponse;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.QiNiuService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class QiNiuApi {
    private static final String QINIU_HOST = "api.notes-server.example";
    private static QiNiuService SERVICE;

    private static QiNiuService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getQiNiuRetrofit(QINIU_HOST).create(QiNiuService.class);
        }

        return SERVICE;
    }

    /**
     * 获取uploadTokens
     *
     * @param n
     * @return
     */
    public static Maybe<QiNiuTokenResponse> getUploadTokens(int n, String prefix, String linkPrefix) {
        // Counts below 1 are raised to 1 before sending. For example, n = 0 or n = -3 asks for one
        // token, while n = 5 asks for five. prefix and linkPrefix pass through unchanged.
        return getService().getUploadTokens(InfoUtil.getToken(), n < 1 ? 1 : n, prefix, linkPrefix)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 获取uploadToken
     *
     * @return
     */
    public static Maybe<QiNiuTokenResponse> getUploadToken(String prefix, String linkPrefix) {
        return getUploadTokens(1, prefix, linkPrefix);
    }
}
