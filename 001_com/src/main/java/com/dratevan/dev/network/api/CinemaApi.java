/*
 * Exposes the cinema endpoints as static methods that return RxJava Maybe streams. Each method
 * gets the cached CinemaService from getService and adds the token and user agent from InfoUtil.
 * It then passes the response through ConvertLNResponseFunction, ResumeErrorFunction,
 * UIMaybeTransformer and FlatMapFunction, in that order. The cached service is the only state the
 * methods share.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.CinemaInfo;
import com.dratevan.dev.network.bean.CinemaReportInfo;
import com.dratevan.dev.network.bean.CinemaReportResult;
import com.dratevan.dev.network.bean.WatchFinishRequest;
import com.dratevan.dev.network.bean.WatchRecordPostRequest;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.CinemaService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class CinemaApi {
    private static final String CINEMA_HOST = "api.notes-server.example";
    /**
     * Null until the first getService call builds it; every request method in this class reads it
     * through getService, never directly.
     */
    private static CinemaService SERVICE;

    /**
     * Creates the service from the cinema Retrofit instance for CINEMA_HOST on the first call and
     * returns that same instance on later calls.
     */
    private static CinemaService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getCinemaRetrofit(CINEMA_HOST).create(CinemaService.class);
        }

        return SERVICE;
    }

    public static Maybe<CinemaReportResult> reportCinemaInfo(String url, String html) {
        // The report body always carries 0 as its third value after the url and html.
        // onErrorResumeNext comes after map, so it sees errors from the service call and the
        // conversion, but not from the transformer or the final flatMap.
        return getService().reportCinemaInfo(InfoUtil.getToken(), InfoUtil.getUserAgent(), new CinemaReportInfo(url, html, 0))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    public static Maybe<CinemaInfo> getInviteCinemaInfo(int cinemaResInfoId) {
        // The trailing 1 is a fixed argument sent with every invite lookup, next to the caller's
        // cinemaResInfoId.
        return getService().getInviteCinemaInfo(InfoUtil.getToken(), InfoUtil.getUserAgent(), cinemaResInfoId, 1)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    public static Maybe<BaseContent> postWatchRecord(int resourceId, int time) {
        // time goes into WatchRecordPostRequest unchanged, with no range check here.
        return getService().postWatchRecord(InfoUtil.getToken(), InfoUtil.getUserAgent(), new WatchRecordPostRequest(resourceId, time))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    public static Maybe<BaseContent> postFinishWatch(int resourceId) {
        // Only the resource id goes into the finish request, with the same token and user-agent
        // pair that the watch record sends.
        return getService().postFinishWatch(InfoUtil.getToken(), InfoUtil.getUserAgent(), new WatchFinishRequest(resourceId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }
}
