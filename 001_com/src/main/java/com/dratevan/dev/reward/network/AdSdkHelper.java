/*
 * Initializes the ad SDK once per process and hands out its manager, failing fast if asked before
 * initialization. init must run before any RewardVideoAdapter is built, because that constructor
 * gets its loader from getAdManager.
 */
package com.dratevan.dev.reward.network;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 广告相关初始化
 */
public class AdSdkHelper {

    /**
     * sdk 是否已经初始化
     */
    private static boolean initialized;

    /**
     * Throws an unchecked exception instead of returning null; the adapter constructor catches it
     * and is left without a loader.
     */
    public static TTAdManager getAdManager() {
        if (initialized) {
            return TTAdSdk.getAdManager();
        } else {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
    }

    public static void init(Context context) {
        initSdk(context);
    }

    /**
     * Later calls do nothing. The flag is set only after TTAdSdk.init returns, so if init throws,
     * the next call tries again.
     */
    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    /**
     * Network traffic of the SDK goes through OkHttpStack, built on a default OkHttpClient.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView, true:使用 TextureView ，false:使用SurfaceView
                .appName("示例应用")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 5, 3, 2, 1) //允许直接下载的网络状态集合
                .supportMultiProcess(true)  // 多进程开关
                .httpStack(new OkHttpStack()) // 使用 okhttp 作为网络请求框架
                .build();
    }

}
