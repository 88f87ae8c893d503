/*
 * Shows a refreshing banner ad inside a host container: once the container is first laid out, a
 * sized child view is inserted, the server is asked whether to fill it from a direct ad API or
 * from a third-party SDK, and the load repeats every COUNT_TIME milliseconds while the screen is
 * on. Each load runs a coverage check 300 ms later, then posts a JSON head request, then
 * dispatches on the response's way field into the API, SDK or priority path. SDK platform config
 * is fetched at most about once an hour and cached in shared preferences. A failed SDK load falls
 * back to a second SDK entry or to the API according to an int way code, where 4 marks the last
 * attempt. The shared stopped flag, set on detach, onDestroy or onStop, makes the refresh loop
 * skip its load and makes the callbacks that test it return early.
 */
package com.talnobex.allmodules.pot.banner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talnobex.allmodules.animations.AnimationManager;
import com.talnobex.allmodules.bean.ConfigBean;
import com.talnobex.allmodules.bean.GetHeadData;
import com.talnobex.allmodules.bean.HeadRequestBean;
import com.talnobex.allmodules.helper.ChooseSdkUtils;
import com.talnobex.allmodules.helper.LogUtils;
import com.talnobex.allmodules.helper.ReportHelper;
import com.talnobex.allmodules.listener.BannerDestroyListener;
import com.talnobex.allmodules.okhttp.OkHttpUtils;
import com.talnobex.allmodules.okhttp.callback.StringCallback;
import com.talnobex.allmodules.pot.apireflush.WmApiProcesser;
import com.talnobex.allmodules.util.BannerDestoryView;
import com.talnobex.allmodules.util.CommonFilter;
import com.talnobex.allmodules.util.Constant;
import com.talnobex.allmodules.util.CoveredUtils;
import com.talnobex.allmodules.util.SelfApiListener;
import com.talnobex.allmodules.util.SharedPreferencesHelper;
import com.talnobex.common.AbstractWMSDKProcessor;
import com.talnobex.common.WmBannerListener;

import java.lang.reflect.Constructor;
import java.util.List;

import okhttp3.Call;

public class WmBannerViewUtil {
    /**
     * Also used as the name of the shared preferences file that cache() reads the last SDK ids
     * from.
     */
    private String TAG = "WmBannerViewUtil";
    private Activity activity;
    private AbstractWMSDKProcessor processer;
    private ReportHelper reportHelper;
    private String adslotId;
    private WmApiProcesser wmApiProcesser;
    private String mAppToken, mAppSign;
    private WmBannerListener wmBannerListener;
    private GetHeadData getHeadData;
    private ViewGroup viewGroup;
    private long responseTime;
    private long startRequestTime;
    private String requestId;
    /**
     * Preference keys for the last SDK app id, slot id and platform id; chooseSdk passes them to
     * CommonFilter.keepPosId together with TAG, and cache() reads them back from the file named
     * TAG.
     */
    private String SPAPP = "APPID";
    private String SPPOS = "POSID";
    private String PLATFORM = "PLATFORM";
    /**
     * Sent as the first argument of ReportHelper calls: IS_OVER when the attempt ends the chain,
     * NOT_OVER when a fallback load follows.
     */
    private String IS_OVER = "1";
    private String NOT_OVER = "0";
    /**
     * Child view created once inside the host container and sized to it; SDK loads and the
     * fallback API load render into it, and its detach callback halts loading.
     */
    private BannerDestoryView bannerDestoryView;
    private int mAnimationType;
    /**
     * Public and static, so a change affects every instance; with 25000 ms, reloads come 25, 50
     * and 75 seconds after the first scheduling.
     */
    public static int COUNT_TIME = 25 * 1000;//刷新间隔 25 秒
    /**
     * Set by the detach callback, onDestroy and onStop; the refresh runnable and the request
     * callbacks that test it do nothing once it is true.
     */
    private boolean stopped = false;
    /**
     * Runs the delayed coverage check; runnableCover keeps only the most recently scheduled one,
     * which is what onDestroy cancels.
     */
    private Handler handlerCover = new Handler();
    private Runnable runnableCover;

    private Handler mHandler = new Handler();
    /**
     * Refresh loop. While the screen is on, each run reposts itself before testing stopped, so the
     * 25 s cycle keeps ticking while stopped and only the load is skipped. Once the screen is off,
     * it removes itself and does not repost, so the loop ends. Exceptions are swallowed so a
     * failing reload never propagates from the handler.
     */
    private Runnable myRunnale = new Runnable() {
        public void run() {
            try {
                @SuppressWarnings("static-access")
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                if (pm.isScreenOn()) {
                    mHandler.postDelayed(myRunnale, COUNT_TIME);
                    if (stopped)
                        return;
                    // Reloads with the token, sign, slot, animation type, listener and child view
                    // stored by the constructor, so each refresh repeats the same request.
                    initWmAdListener(mAppToken, mAppSign, adslotId, mAnimationType, wmBannerListener, bannerDestoryView);
                } else {
                    mHandler.removeCallbacks(myRunnale);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * If listener is null, returns with nothing set up and no callback. If any other required
     * argument is null, it reports noAd and returns. Otherwise the first load waits for the
     * container's first pre-draw, so the child view can be sized to the container.
     */
    public WmBannerViewUtil(Activity activity, final String appToken, final String appSign, String adslotId, ViewGroup adcontainer, int animationType, final WmBannerListener listener) {
        if (listener == null) {
            Log.d(TAG, "监听器不能为空");
            return;
        }
        if (activity == null || adcontainer == null || appToken == null || appSign == null || adslotId == null) {
            Log.d(TAG, "有必须参数为空");
            listener.noAd("有必须参数为空");
            return;
        }
        this.activity = activity;
        this.adslotId = adslotId;
        this.viewGroup = adcontainer;
        this.mAppSign = appSign;
        this.mAppToken = appToken;
        this.mAnimationType = animationType;
        try {
            // The listener removes itself on its first call, so it fires once. The width and
            // height read there are the laid-out size: a 1080 by 150 pixel container yields a
            // child of exactly 1080 by 150.
            viewGroup.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                            final int width = viewGroup.getWidth();
                            final int height = viewGroup.getHeight();
                            // Posting moves view insertion and the first load out of the pre-draw
                            // pass, onto the next message of this thread's queue.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Keeps a second run from adding another child; an existing
                                    // child keeps the size it got first.
                                    if (bannerDestoryView == null) {
                                        /**
                                         * 广告要放到广告容器内，因此需要知道广告容器的大小，确定完大小后再加载广告。
                                         */
                                        CommonFilter.removeViewNoKD(viewGroup);
                                        bannerDestoryView = new BannerDestoryView(activity);
                                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        mLayoutParams.width = width;
                                        mLayoutParams.height = height;
                                        bannerDestoryView.setLayoutParams(mLayoutParams);
                                        viewGroup.addView(bannerDestoryView);
                                    }
                                    // The field is assigned before the first load because the
                                    // priority, fallback and config paths report through
                                    // wmBannerListener rather than through their listener
                                    // parameter.
                                    wmBannerListener = listener;
                                    CommonFilter.removeViewNoKD(bannerDestoryView);
                                    Constant.appId = appToken;

                                    // The user agent is read once from a throwaway WebView into
                                    // the static Constant.ua; later constructions skip this while
                                    // it is non-empty.
                                    if (TextUtils.isEmpty(Constant.ua)) {
                                        WebView localWebView = new WebView(activity);
                                        WebSettings localWebSettings = localWebView.getSettings();
                                        Constant.ua = localWebSettings.getUserAgentString();//UserAgent
                                    }

                                    // The refresh is scheduled before the immediate load, so the
                                    // first reload comes 25 s after this point, while the
                                    // immediate load itself still waits 300 ms for the coverage
                                    // check.
                                    stopped = false;
                                    mHandler.postDelayed(myRunnale, COUNT_TIME);
                                    initWmAdListener(appToken, appSign, adslotId, mAnimationType, listener, bannerDestoryView);

                                    // When the child reports detachment, loading halts: stopped is
                                    // set, both processors are destroyed and the refresh is
                                    // cancelled, but the views stay in place.
                                    bannerDestoryView.setBannerDestroyListener(new BannerDestroyListener() {
                                        @Override
                                        public void onBannerViewDetached() {
                                            LogUtils.d(TAG, "onBannerViewDetached");
                                            try {
                                                stopped = true;
                                                if (processer != null)
                                                    processer.bannerDestroy();

                                                if (wmApiProcesser != null) {
                                                    wmApiProcesser.bannerDestroy();
                                                }

                                                if (mHandler != null)
                                                    mHandler.removeCallbacks(myRunnale);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }

                            });

                            //返回 false 会取消本次绘制
                            return false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Schedules one load 300 ms later. The runnable checks that the container is not covered,
     * sends the head request, and hands a valid response to handlerApiOrSdk. Each call replaces
     * runnableCover, so only the latest pending check can be cancelled by onDestroy.
     */
    private void initWmAdListener(final String appToken, final String appSign, String adslotId, final int animationType, final WmBannerListener listener, final ViewGroup vg) {
        try {
            runnableCover = new Runnable() {
                @Override
                public void run() {
                    // If either CoveredUtils check reports cover, this cycle ends with noAd and
                    // sends no request, and the next refresh tries again 25 s later. A null
                    // viewGroup skips the check and requests anyway.
                    if (viewGroup != null) {
                        if (CoveredUtils.isCover(viewGroup) || CoveredUtils.isViewCovered(viewGroup)) {
                            listener.noAd("广告容器被遮挡");
                            LogUtils.d(TAG, "被遮挡--" + CoveredUtils.isCover(viewGroup) + "---" + CoveredUtils.isViewCovered(viewGroup));
                            return;
                        } else {
                            LogUtils.d(TAG, "没被遮挡--" + CoveredUtils.isCover(viewGroup) + "---" + CoveredUtils.isViewCovered(viewGroup));
                            try {
                                // Animation errors are ignored, so they never block the request
                                // that follows.
                                AnimationManager.startAnimation(bannerDestoryView, animationType);
                            } catch (Exception e) {

                            }
                        }
                    }

                    // Built from the values captured by this call, so each refresh sends the same
                    // token, sign and slot.
                    final HeadRequestBean headBean = Constant.getHeadBean(activity, appToken, appSign, adslotId);
                    Constant.errorLoad(activity, appToken);
                    //请求sdk/Api
                    startRequestTime = System.currentTimeMillis();
                    LogUtils.d(TAG, "splashad  sdk.api  " + new Gson().toJson(headBean) + "   " + adslotId);
                    OkHttpUtils.postString().addHeader("Content-type", "application/json").url(Constant.baseApi + Constant.getSdkOrApi)
                            .content(new Gson().toJson(headBean)).build().connTimeOut(5000).execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d(TAG, "onError: " + e);
                            if (stopped)
                                return;
                            // On a network failure, cache() retries with the SDK ids saved by an
                            // earlier chooseSdk, unless loading has been stopped.
                            if (e != null) {
                                cache(e.toString());
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (stopped)
                                return;
                            LogUtils.d(TAG, "onResponse     " + response);
                            responseTime = System.currentTimeMillis();
                            try {
                                // ReportHelper is rebuilt for each response, so later reports
                                // carry this request's start and response times. A response Gson
                                // cannot parse goes to Constant.exReport and ends with noAd.
                                getHeadData = new Gson().fromJson(response, GetHeadData.class);
                                reportHelper = new ReportHelper(getHeadData, adslotId, startRequestTime, responseTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Constant.exReport(e.toString());
                                listener.noAd("数据解析错误");
                                return;
                            }

                            if (getHeadData == null) {
                                listener.noAd("数据解析错误");
                                return;
                            }
                            // CommonFilter.isEmpty returns an error text, and an empty result
                            // means the data is usable. requestId is stored before the check, so
                            // it always matches the latest response.
                            String error_msg = CommonFilter.isEmpty(getHeadData);
                            requestId = getHeadData.getRequestId();
                            if (!TextUtils.isEmpty(error_msg)) {
                                listener.noAd(error_msg);
                                return;
                            }

                            // vg is the child view passed by the caller, so API ads render inside
                            // bannerDestoryView.
                            handlerApiOrSdk(appToken, appSign, vg, listener);
                        }
                    });

                }
            };
            handlerCover.postDelayed(runnableCover, 300);
        } catch (Exception e) {
            listener.noAd("配置信息有误");
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the server's way field. Way codes passed on mean: 2 falls back to the second
     * SDK entry, 3 falls back to the API, and 4 is the final attempt.
     */
    private void handlerApiOrSdk(final String appToken, final String appSign, final ViewGroup group, final WmBannerListener listener) {
        final int way = getHeadData.getWay();
        LogUtils.d(TAG, "handlerApiOrSdk    " + way + "---" + group.getChildCount());
        List<GetHeadData.SdkBean> sdkConfig = getHeadData.getSdk();
        switch (way) {
            // API only: on no-fill, nextAd ends with noAd and no SDK is tried.
            case 1:
                //纯Api逻辑
                wmApiProcesser = new WmApiProcesser(activity);
                wmApiProcesser.bannerApi(group, appToken + "," + appSign, adslotId,
                        requestId,
                        new SelfApiListener() {
                            @Override
                            public void nextAd() {
                                listener.noAd("暂无广告");
                            }
                        },
                        listener,
                        true, "0", "0");
                break;
            // Although default sits before case 3, Java matches case 3 by value, so only values
            // other than 1 and 3 land here, for example 2 or 0. These load the first SDK entry
            // with code 2.
            default:
                if (sdkConfig == null || sdkConfig.size() == 0) {
                    listener.noAd("服务器配置出错");
                    return;
                }
                checkConfigHandler(getHeadData.getSdk().get(0), false, 2);
                break;
            case 3:
                //按优先级选择
                if (sdkConfig == null || sdkConfig.size() == 0) {
                    listener.noAd("服务器配置出错");
                    return;
                }
                filtPrecesser(group, appToken, appSign, adslotId, listener);
                break;
        }
    }

    /**
     * Priority 1 tries the API first and, on no-fill, loads the first SDK entry with isApiBackflow
     * true and code 4, as a last attempt. Any other priority loads the first SDK entry with code
     * 3, so its failure falls back to the API.
     */
    private void filtPrecesser(final ViewGroup group, final String appToken, final String appSign,
                               String adslotId, final WmBannerListener listener) {
        int way = getHeadData.getPriority();
        //优先级Api
        if (way == 1) {
            wmApiProcesser = new WmApiProcesser(activity);
            wmApiProcesser.bannerApi(group, appToken + "," + appSign, adslotId,
                    requestId,
                    new SelfApiListener() {
                        @Override
                        public void nextAd() {
                            LogUtils.d(TAG, "nextAd  Api无广告，backflow sdk");
                            // Passing true makes failure and show reports for this last attempt
                            // use the first SDK entry's ids.
                            getNextAd(group, true, 4);
                        }
                    },
                    listener,
                    false, "0", "0");
        } else {
            //优先级sdk
            LogUtils.d(TAG, "nextAd  getHeadData.getSdk()" + getHeadData.getSdk());
            if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
                wmBannerListener.noAd("暂无广告");
                return;
            }
            checkConfigHandler(getHeadData.getSdk().get(0), false, 3);
        }
    }

    private void getNextAd(ViewGroup group, boolean isApiBackflow, int way) {
        // Loads the first SDK entry; without any SDK entries the chain ends with noAd.
        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            wmBannerListener.noAd("服务器配置出错");
            return;
        }
        checkConfigHandler(getHeadData.getSdk().get(0), isApiBackflow, way);
    }

    /**
     * Turns an SDK entry into a processor and starts the banner. The config JSON's platformInfo
     * maps the entry's platform id to a name. One name loads a class by reflection through its
     * Activity constructor, and other names go through ChooseSdkUtils. The listener handed to the
     * processor reports each outcome, then either forwards it or runs the fallback chosen by way.
     */
    private void chooseSdk(final GetHeadData.SdkBean sdkBean, final boolean isApiBackflow, final int way, String response) {

        if (getHeadData == null || getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            wmBannerListener.noAd("暂无广告");
            return;
        }
        try {
            // Any exception while parsing, looking up or constructing ends in the catch, which
            // reports IS_OVER and sends noAd. For example, a null name for this platform id throws
            // on equals.
            ConfigBean configBean = new Gson().fromJson(response, ConfigBean.class);
            LogUtils.d(TAG, "chooseSdk    " + configBean.getPlatformInfo().get(sdkBean.getPlatform().getId()));
            if (configBean.getPlatformInfo().get(sdkBean.getPlatform().getId()).equals("chuanshanjia")) {
                //穿山甲广告初始化
                Class<?> aClass = Class.forName("com.talnobex.csj.CSJWMSDKProcesser");
                Constructor<?> constructor = aClass.getConstructor(Activity.class);
                processer = (AbstractWMSDKProcessor) constructor.newInstance(activity);
            } else {
                processer = ChooseSdkUtils.getCheckSdkProgress(activity, configBean.getPlatformInfo().get(sdkBean.getPlatform().getId()));
            }

            if (processer == null) {
                reportHelper.errorAd(IS_OVER, "1", "0", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)));
                wmBannerListener.noAd("找不到符合类型的广告");
                return;
            }
            // Stores this entry's ids under SPAPP, SPPOS and PLATFORM in the file named TAG; these
            // are the values cache() rebuilds from when the head request fails.
            CommonFilter.keepPosId(activity.getApplicationContext(), sdkBean, TAG, SPAPP, SPPOS, PLATFORM);
        } catch (Exception e) {
            e.printStackTrace();
            reportHelper.errorAd(IS_OVER, "1", "0", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)));
            wmBannerListener.noAd("配置错误");
            return;
        }

        // This check stops the load when no processor was set.
        if (processer == null) {
            wmBannerListener.noAd("找不到符合类型的广告");
            return;
        }
        // For platform id 162 the app id comes from the response's third-party config, and every
        // other id uses the entry's own app id.
        String appId = sdkBean.getPlatform().getId() == 162 ? getHeadData.filterThirdCountfigAppId(getHeadData.getSdkThirdConfig(), sdkBean.getPlatform().getId()) : Constant.getAppId(sdkBean);
        processer.banner(bannerDestoryView, appId, Constant.getPosId(sdkBean),
                new WmBannerListener() {
                    @Override
                    public void noAd(String s) {
                        Log.d("WMSplashad  processerF", s);
                        // Code 3: the SDK failed first, so it reports NOT_OVER and loads the API
                        // into the same child view; an API no-fill then ends with noAd.
                        if (way == 3) {
                            LogUtils.d(TAG, "chooseSdk    onWmAdfailed  sdk backflow api");
                            String appToken = mAppToken;
                            String appSign = mAppSign;
                            reportHelper.errorAd(NOT_OVER, "1", "0", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)));
                            wmApiProcesser = new WmApiProcesser(activity);
                            wmApiProcesser.bannerApi(bannerDestoryView, appToken + "," + appSign, adslotId,
                                    requestId,
                                    new SelfApiListener() {
                                        @Override
                                        public void nextAd() {
                                            wmBannerListener.noAd("暂无广告");
                                        }
                                    },
                                    wmBannerListener,
                                    true, "0", "0");
                            return;
                        } else if (way == 2) {
                            LogUtils.d(TAG, "chooseSdk    onWmAdfailed  sdk backflow sdk");
                            if (getHeadData != null && getHeadData.getSdk().size() > 1 && getHeadData.getSdk().get(1) != null) {
                                reportHelper.errorAd(NOT_OVER, "2", "0", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)));
                                GetHeadData.SdkBean beans = getHeadData.getSdk().get(1);
                                checkConfigHandler(beans, false, 4);
                            } else {
                                reportHelper.errorAd(IS_OVER, "1", "0", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)));
                                wmBannerListener.noAd(s);
                            }
                        } else if (way == 4) {
                            // True means the single SDK try came after an API no-fill or from
                            // cache(), so the first entry's ids are reported. False means the
                            // second entry reached from code 2, so its ids are reported.
                            if (isApiBackflow) {
                                reportHelper.errorAd(IS_OVER, "1", "0", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)));
                            } else {
                                reportHelper.errorAd(IS_OVER, "2", "1", Constant.getAppId(getHeadData.getSdk().get(1)), Constant.getPosId(getHeadData.getSdk().get(1)));
                            }
                            wmBannerListener.noAd(s);
                        }
                    }

                    @Override
                    public void adReceived() {
                        wmBannerListener.adReceived();
                    }

                    @Override
                    public void show() {
                        // Show reports mirror the failure reports: a code 4 load of the second
                        // entry reports that entry's ids, and every other success reports the
                        // first entry's ids.
                        if (way == 4) {
                            if (isApiBackflow) {
                                reportHelper.showAd(IS_OVER, "1", "0", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)));
                            } else {
                                reportHelper.showAd(IS_OVER, "2", "1", Constant.getAppId(getHeadData.getSdk().get(1)), Constant.getPosId(getHeadData.getSdk().get(1)));
                            }
                        } else {
                            reportHelper.showAd(IS_OVER, "1", "0", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)));
                        }
                        wmBannerListener.show();
                    }

                    @Override
                    public void onClick() {
                        LogUtils.d(TAG, "onClick");
                        // The click report uses the requestId of the latest head response.
                        reportHelper.ClickAd(requestId);
                        wmBannerListener.onClick();
                    }
                }
        );
    }

    /**
     * Uses the cached config unless at least an hour has passed since the last fetch. Elapsed
     * milliseconds are divided by 3,600,000 with integer division: 3,599,999 ms gives 0 and keeps
     * the cache, while 3,600,000 ms gives 1 and fetches. The default of 0 for a missing timestamp
     * makes the first call always fetch.
     */
    public void checkConfigHandler(final GetHeadData.SdkBean sdkBean, final boolean isApiBackflow, final int way) {
        long curentime = System.currentTimeMillis();
        long systemHour = SharedPreferencesHelper.getInstance(activity).getPreferencesLong("wm_systemTime", 0);
        if ((curentime - systemHour) / (1000 * 60 * 60) >= 1) {
            getConfigInfo(sdkBean, isApiBackflow, way, curentime);
        } else {
            try {
                // The raw cached string is handed to chooseSdk, which parses it again for the
                // platform lookup.
                String response = SharedPreferencesHelper.getInstance(activity).getPreferencesString("wm_config");
                if (!TextUtils.isEmpty(response)) {
                    ConfigBean configBean = new Gson().fromJson(response, ConfigBean.class);
                    // A cached config missing platformInfo or configInfo triggers a new fetch.
                    if (configBean == null || configBean.getPlatformInfo() == null || TextUtils.isEmpty(configBean.getConfigInfo())) {
                        getConfigInfo(sdkBean, isApiBackflow, way, curentime);
                        return;
                    }

                    chooseSdk(sdkBean, isApiBackflow, way, response);
                } else {
                    getConfigInfo(sdkBean, isApiBackflow, way, curentime);
                }

            } catch (Exception e) {
                // A cached string that fails to parse ends with noAd and does not trigger a new
                // fetch.
                e.printStackTrace();
                wmBannerListener.noAd("配置错误");
            }
        }
    }

    private void getConfigInfo(final GetHeadData.SdkBean sdkBean, final boolean isApiBackflow, final int way, long curentime) {
        // The timestamp is saved before the request is sent, so the hour window starts even if
        // this fetch fails. Calls within that window then use whatever wm_config holds, and fetch
        // again only if it is empty or incomplete.
        SharedPreferencesHelper.getInstance(activity).savePreferencesLong("wm_systemTime", curentime);
        OkHttpUtils.get().url(Constant.getConfig + "token=" + mAppToken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error ends this load with noAd.
                wmBannerListener.noAd("暂无广告");
                LogUtils.d(TAG, "checkConfigHandler  onError  " + e + "  " + id);
            }

            @Override
            public void onResponse(String response, int id) {
                if (stopped)
                    return;
                try {
                    if (!TextUtils.isEmpty(response)) {
                        LogUtils.d(TAG, "checkConfigHandler  response  " + response + "  " + id);
                        // The raw response is cached before it is validated; an incomplete cached
                        // copy is caught by the check in checkConfigHandler, which then fetches
                        // again.
                        SharedPreferencesHelper.getInstance(activity).savePreferencesString("wm_config", response);
                        ConfigBean configBean = new Gson().fromJson(response, ConfigBean.class);
                        if (configBean != null && configBean.getPlatformInfo() != null && !TextUtils.isEmpty(configBean.getConfigInfo())) {
                            chooseSdk(sdkBean, isApiBackflow, way, response);
                        } else {
                            wmBannerListener.noAd("配置错误");
                        }
                    } else {
                        wmBannerListener.noAd("暂无广告");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    wmBannerListener.noAd("暂无广告");
                }

            }
        });
    }

    /**
     * 无网缓存请求失败时去取缓存
     */
    private void cache(String msg) {
        // Rebuilds an SDK entry from the ids chooseSdk saved. All three must be present and the
        // platform non-zero; otherwise it reports noAd with "failed:" plus the error text. The
        // rebuilt entry loads with code 4 and isApiBackflow true, so it gets a single try.
        SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        String Cache_Appid = preferences.getString(SPAPP, "");
        String Cache_Posid = preferences.getString(SPPOS, "");
        int platform = preferences.getInt(PLATFORM, 0);
        if (!TextUtils.isEmpty(Cache_Appid) && !TextUtils.isEmpty(Cache_Posid) && platform != 0) {
            GetHeadData.SdkBean sdkBean = new GetHeadData.SdkBean();
            GetHeadData.SdkBean.AppBean appBean = new GetHeadData.SdkBean.AppBean();
            appBean.setAppId(Cache_Appid);
            GetHeadData.SdkBean.AdslotBean adslotBean = new GetHeadData.SdkBean.AdslotBean();
            adslotBean.setAdslotId(Cache_Posid);
            GetHeadData.SdkBean.PlatformBean platformBean = new GetHeadData.SdkBean.PlatformBean();
            platformBean.setId(platform);
            sdkBean.setApp(appBean);
            sdkBean.setAdslot(adslotBean);
            sdkBean.setPlatform(platformBean);
            checkConfigHandler(sdkBean, true, 4);

        } else {
            if (wmBannerListener != null)
                wmBannerListener.noAd("failed:" + msg);
        }
    }

    /**
     * Sets stopped first so that the callbacks that test it ignore late results. It then destroys
     * both processors, cancels the refresh and the pending coverage check, and empties both the
     * child view and the host container, so every other child of the host is removed as well.
     */
    public void onDestroy() {
        try {
            stopped = true;
            if (processer != null)
                processer.bannerDestroy();

            if (wmApiProcesser != null) {
                wmApiProcesser.bannerDestroy();
            }

            if (mHandler != null)
                mHandler.removeCallbacks(myRunnale);
            if (handlerCover != null) {
                handlerCover.removeCallbacks(runnableCover);
            }
            if (bannerDestoryView != null) {
                bannerDestoryView.removeAllViews();
                bannerDestoryView = null;
            }
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());

        }
    }

    /**
     * Stops the refresh and the SDK processor but leaves the API processor and the views in place,
     * so onReset can resume into the same child view.
     */
    private void onStop() {
        try {
            stopped = true;
            if (mHandler != null)
                mHandler.removeCallbacks(myRunnale);
            if (processer != null)
                processer.bannerDestroy();
        } catch (Exception e) {

        }

    }

    /**
     * Acts only if stopped was set. It clears the flag first so the runnable performs its load;
     * the first reload comes after 500 ms and later ones every COUNT_TIME.
     */
    private void onReset() {
        if (mHandler != null && stopped) {
            stopped = false;
            mHandler.postDelayed(myRunnale, 500);
        }
    }

}
