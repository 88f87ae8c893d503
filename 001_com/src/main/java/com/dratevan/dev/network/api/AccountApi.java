/*
 * Fetches server-configured account content by position key. Each public getter passes one fixed
 * key to getAccountContent, which calls AccountService with the current token and user agent and
 * returns a Maybe of AccountContents. The service is built from RetrofitManager on first use and
 * shared by every later call through the static SERVICE field. The token and user agent are read
 * when a getter is called, not when the Maybe is subscribed. A Maybe that is kept and subscribed
 * later therefore still carries the values from the moment it was created.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.AccountContents;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.AccountService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class AccountApi {

    /**
     * Read only when getService first builds the service; after that the cached instance is used
     * and this host is not consulted again.
     */
    private static final String ACCOUNT_HOST = "api.service.example";

    //图片的key值，根据不同的页面内容展示不同key值
    private static final String ACCOUNT_BANNER = "challenge_activity"; //协议页面底部banner内容
    private static final String ACCOUNT_VIP_CENTER = "vip_center";
    private static final String ACCOUNT_LOVE_STATUS_DEFAULT = "lover_status_default"; //默认情侣状态
    private static final String ACCOUNT_HUAWEI_PAYMENT_SWITCH = "huawei_payment_switch"; //当前华为手机支付开关
    private static final String ACCOUNT_MAIN_NOMINATE = "main_nominate"; //主页面底部展业内容
    private static final String ACCOUNT_OFFICIAL_NOTIFY = "lovenote_official_push";
    private static final String ACCOUNT_VIP_RENEWAL_DISCOUNT = "vip_renewal_discount";//vip续费折扣信息
    private static final String ACCOUNT_POPUP_WINDOW = "challenge_assist"; //协议页面底部弹窗内容
    private static final String ACCOUNT_VIDEOS_ADS_ORDER_SWITCH = "video_ads_order_switch"; //视频广告顺序
    private static final String ACCOUNT_PERSONAL_AD = "personal_ad"; //个人中心切换广告
    private static final String ACCOUNT_QUESTION_RULE = "question_bounty_rule"; //问题赏金活动规则
    private static final String ACCOUNT_LOVER_MOVIE_SWITCH = "lover_movie_switch"; //情侣空间&&看电影小按钮开关
    private static final String ACCOUNT_MORE_RECOMMEND = "more_recommend";//更多推荐页面是否出现
    private static final String ACCOUNT_PERSONAL_SWEET = "personal_sweet";//个人中心窝在一起广告
    private static final String ACCOUNT_PERSONAL_REGULAR = "personal_regular";//个人中心约会广告
    private static final String ACCOUNT_BACKGROUND_DYNAMIC = "background_dynamic";//动图背景
    private static final String ACCOUNT_BACKGROUND_STATIC = "background_static";//静图背景
    private static final String ACCOUNT_BACKGROUND_STYLE = "background_style";//首页背景&挑战开关

    /**
     * Null until the first getService call, then reused for every request made through this class.
     */
    private static AccountService SERVICE;

    private static AccountService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getAccountRetrofit(ACCOUNT_HOST)
                    .create(AccountService.class);
        }
        return SERVICE;
    }

    /**
     * 问题赏金活动规则
     * @return
     */
    public static Maybe<AccountContents> getQuestionRuleContent(){
        // The public getters differ only in the key they pass. Adding one means adding a key
        // constant and a one-line wrapper like this one.
        return getAccountContent(ACCOUNT_QUESTION_RULE);
    }

    /**
     * 协议页面底部banner内容
     *
     * @return
     */
    public static Maybe<AccountContents> getBannerContent() {
        return getAccountContent(ACCOUNT_BANNER);
    }

    /**
     * 协议页面底部弹窗内容
     *
     * @return
     */
    public static Maybe<AccountContents> getPopupWindowContent() {
        return getAccountContent(ACCOUNT_POPUP_WINDOW);
    }

    /**
     * 当前华为手机支付开关
     * @return
     */
    public static Maybe<AccountContents> getHuaweiPaymentSwitchContent() {
        return getAccountContent(ACCOUNT_HUAWEI_PAYMENT_SWITCH);
    }

    /** 主页面底部展业内容
     * @return
     */
    public static Maybe<AccountContents> getMainNominateContent() {
        return getAccountContent(ACCOUNT_MAIN_NOMINATE);
    }

    /**
     * 个人中心切换广告 广告图片
     * @return
     */
    public static Maybe<AccountContents> getPersonalAdContent(){
        return getAccountContent(ACCOUNT_PERSONAL_AD);
    }

    /**
     * 获取官方提示开关
     * @return
     */
    public static Maybe<AccountContents> getOfficialNotify(){
        return getAccountContent(ACCOUNT_OFFICIAL_NOTIFY);
    }

    /**
     * 获取视频广告顺序控制开关
     * @return
     */
    public static Maybe<AccountContents> getVideoAdsOrderSwitch(){
        return getAccountContent(ACCOUNT_VIDEOS_ADS_ORDER_SWITCH);
    }

    /**
     * 获取动图背景
     * @return
     */
    public static Maybe<AccountContents> getDynamicBackground(){
        return getAccountContent(ACCOUNT_BACKGROUND_DYNAMIC);
    }

    /**
     * 获取静态背景
     * @return
     */
    public static Maybe<AccountContents> getStaticBackground(){
        return getAccountContent(ACCOUNT_BACKGROUND_STATIC);
    }

    /**
     * 获取首页背景&挑战开关
     * @return
     */
    public static Maybe<AccountContents> getStyleBackground(){
        return getAccountContent(ACCOUNT_BACKGROUND_STYLE);
    }

    /**
     * 获取个人中心窝在一起广告
     * @return
     */
    public static Maybe<AccountContents> getPersonSweetContent(){
        return getAccountContent(ACCOUNT_PERSONAL_SWEET);
    }

    /**
     * 获取个人中心约会广告
     * @return
     */
    public static Maybe<AccountContents> getPersonRegularContent(){
        return getAccountContent(ACCOUNT_PERSONAL_REGULAR);
    }
    /**
     * 获取默认情侣状态
     * @return
     */
    public static Maybe<AccountContents> getDefaultLoveStatus(){
        return getAccountContent(ACCOUNT_LOVE_STATUS_DEFAULT);
    }

    /**
     * 情侣空间&&看电影小按钮开关
     * @return
     */
    public static Maybe<AccountContents> getLoverMovieSwitch(){
        return getAccountContent(ACCOUNT_LOVER_MOVIE_SWITCH);
    }

    /**
     * 更多推荐页面是否出现
     * @return
     */
    public static Maybe<AccountContents> getMoreRecommend(){
        return getAccountContent(ACCOUNT_MORE_RECOMMEND);
    }

    public static Maybe<AccountContents> getVipCenter(){
        return getAccountContent(ACCOUNT_VIP_CENTER);
    }

    /**
     * Returns AccountContents for the vip_renewal_discount key.
     * CheckChallengeApi.getVipRenewalDiscount has the same name but goes through
     * CheckChallengeService and emits VipRenewalDiscountResponse instead.
     */
    public static Maybe<AccountContents> getVipRenewalDiscount(){
        return getAccountContent(ACCOUNT_VIP_RENEWAL_DISCOUNT);
    }

    /**
     * 获取account 账号中心的网络请求接
     *
     * @return
     */
    private static Maybe<AccountContents> getAccountContent(String position) {
        // The order of steps matters. map runs ConvertLNResponseFunction first, so a failure
        // thrown there still reaches ResumeErrorFunction. onErrorResumeNext covers only the steps
        // above it, so an error produced by FlatMapFunction goes straight to the subscriber. The
        // type argument on FlatMapFunction fixes the emitted type as AccountContents. getService()
        // runs here, while the chain is being built, so calling a getter creates the service even
        // if the Maybe is never subscribed.
        return getService().getAccountContent(InfoUtil.getToken(), InfoUtil.getUserAgent(),position)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<AccountContents>());
    }
}
