/*
 * Requests pop-up information in one of two forms, chosen by the caller. One carries the user and
 * lover ids; the other carries only the range. Both use the lazily cached InformationService and
 * the shared conversion, error-resume, UI and flatMap chain. Both send the user agent, and neither
 * sends a token.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.InformationService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class InformationApi {
    private static final String INFORMATION_HOST = "api.notes-server.example";
    /**
     * Null until getService first runs, then reused by both pop-up requests.
     */
    private static InformationService SERVICE;

    private static InformationService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getInformationRetrofit(INFORMATION_HOST).create(InformationService.class);
        }

        return SERVICE;
    }

    public static Maybe<PopUpInfoResponse> getPopUpsWhenLogin(int popUpRange, int userId, int loverId) {
        // The logged-in form sends the user_id and lover_id query values as given.
        return getService().getPopUpsWhenLogin(popUpRange, userId, loverId, InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    public static Maybe<PopUpInfoResponse> getPopUpsWhenNotLogin(int popUpRange) {
        // Takes the same popUpRange as the logged-in form but sends no ids at all, so it needs
        // nothing beyond the range and the user agent.
        return getService().getPopUpsWhenNotLogin(popUpRange, InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }
}
