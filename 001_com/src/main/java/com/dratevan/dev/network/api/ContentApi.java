/*
 * Fetches tagged content records from the content service; the only public entry is the splash-ads
 * channel switch. getSplashChannelSwitch passes its tag to the private getContent, which calls the
 * lazily cached ContentService and applies the shared conversion, error-resume, UI and flatMap
 * chain.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.AccountContents;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.ContentService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;
import com.dratevan.dev.util.DeviceInfoUtil;

import io.reactivex.Maybe;

public class ContentApi {
    private static final String CONTENT_HOST = "api.notes-server.example";
    /**
     * Tag string sent as the last argument of getContent to select the splash-ads switch record.
     */
    private static final String SPLASH_ADS_CHANNEL_SWITCH = "launch_ads_channel_switch";

    private static ContentService SERVICE;

    private static ContentService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getContentRetrofit(CONTENT_HOST).create(ContentService.class);
        }

        return SERVICE;
    }

    public static Maybe<AccountContents> getSplashChannelSwitch() {
        return getContent(SPLASH_ADS_CHANNEL_SWITCH);
    }

    private static Maybe<AccountContents> getContent(String tag) {
        // No token is sent. The request carries the user agent, the app version code from
        // DeviceInfoUtil and the fixed platform string android, followed by the tag.
        return getService().getContent(InfoUtil.getUserAgent(), DeviceInfoUtil.getVersionCode(), "android", tag)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }
}
