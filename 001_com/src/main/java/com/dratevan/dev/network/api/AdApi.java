/*
 * Loads ad content for a position key, or uploads an ad click record with a timestamp, through an
 * AdService that is created lazily. The one-argument private helpers read the current token from
 * InfoUtil and forward to their two-argument overloads. Those overloads make the service call and
 * run the shared chain of ConvertLNResponseFunction, ResumeErrorFunction, UIMaybeTransformer and a
 * typed FlatMapFunction.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.AdContent;
import com.dratevan.dev.network.bean.AdRequest;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.AdService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class AdApi {

    private static final String AD_HOST = "api.service.example";
    /**
     * Position keys sent to AdService. getAppRewardVideo and postAppRewardVideo both use
     * REWARD_VIDEO_AD1, and the two splash methods both use SPLASH_AD.
     */
    private static final String SPLASH_AD = "splash_ad";
    private static final String REWARD_VIDEO_AD1 = "reward_video_ad1";
    private static final String REWARD_VIDEO_AD2 = "reward_video_ad2";

    private static AdService SERVICE;

    /**
     * Built on first use and cached in SERVICE, so later calls skip RetrofitManager entirely.
     */
    private static AdService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getAdRetrofit(AD_HOST)
                    .create(AdService.class);
        }
        return SERVICE;
    }

    /**
     * 获取应用的激励广告
     *
     * @return
     */
    public static Maybe<AdContent> getAppRewardVideo() {
        return getAdContent(REWARD_VIDEO_AD1);
    }

    /**
     * 获取游戏环节的激励广告
     *
     * @param gameName
     * @return
     */
    public static Maybe<AdContent> getGameRewardVideo(String gameName) {
        return getAdContent(gameName, REWARD_VIDEO_AD2);
    }

    /**
     * 获取应用的开屏广告
     *
     * @return
     */
    public static Maybe<AdContent> getAppSplashAd() {
        return getAdContent(SPLASH_AD);
    }


    /**
     * 应用的激励广告--上传点击记录
     *
     * @return
     */
    public static Maybe<BaseContent> postAppRewardVideo(String timestamp) {
        // timestamp is passed through untouched into the AdRequest; its format is not checked
        // here.
        return postAdContent(REWARD_VIDEO_AD1, timestamp);
    }

    /**
     * 上传游戏环节的激励广告--上传点击记录
     *
     * @param gameName
     * @return
     */
    public static Maybe<BaseContent> postGameRewardVideo(String gameName,String timestamp) {
        return postAdContent(gameName, REWARD_VIDEO_AD2,timestamp);
    }

    /**
     * 应用的开屏广告--上传点击记录
     *
     * @return
     */
    public static Maybe<BaseContent> postAppSplashAD(String timestamp) {
        return postAdContent(SPLASH_AD,timestamp);
    }

    private static Maybe<AdContent> getAdContent(String position) {
        return getAdContent(InfoUtil.getToken(), position);
    }

    private static Maybe<AdContent> getAdContent(String accessToken, String position) {
        // The literal "2" is sent as the second argument here, and postAdContent puts the same
        // literal into its AdRequest, so both paths send the same value.
        return getService().getAdContent(accessToken, "2", position)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<AdContent>());
    }

    private static Maybe<BaseContent> postAdContent(String position,String timestamp) {
        return postAdContent(InfoUtil.getToken(), position,timestamp);
    }

    /**
     * Unlike getAdContent, the position and timestamp travel inside an AdRequest object rather
     * than as separate arguments. The token is still passed separately.
     */
    private static Maybe<BaseContent> postAdContent(String accessToken, String position,String timestamp) {
        return getService().postAdRecord(accessToken, new AdRequest(position,"2",timestamp))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<BaseContent>());
    }

}
