/*
 * Adapts the SDK's interaction ad to the AbstractWMPopupSDKProcessor calls, which must come in
 * order. topup stores the slot id and listener, asks for permissions and creates the ad-native
 * client. loadAd then requests an ad and, on success, keeps it and reports onReceive, after which
 * showAd displays the kept ad. loadAd does nothing before topup, and showAd does nothing before a
 * load has succeeded.
 */
package com.talnobex.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.AbstractWMPopupSDKProcessor;
import com.talnobex.csj.util.SizeSet;
import com.talnobex.csj.util.TTAdManagerHolder;

public class CSJWMPopupSDKProcesser extends AbstractWMPopupSDKProcessor {
    private AbsInterstitialADListener listener;
    private TTAdNative mTTAdNative;
    private TTInteractionAd ttAd;
    private String posId;

    public CSJWMPopupSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public TTAdNative topup(String appId, String adId, AbsInterstitialADListener listener) {
        posId = adId;
        // Permissions are requested on every topup call, before the client is created.
        TTAdManagerHolder.getInstance(activity, appId).requestPermissionIfNecessary(activity);
        this.listener = listener;
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.getInstance(activity, appId).createAdNative(activity);
        }
        return mTTAdNative;
    }

    @Override
    public void loadAd() {
        if (mTTAdNative != null) {
            // Slot type 3 selects the pop width and height from SizeSet.
            AdSlot adSlot = initAdSolot(posId, 3);
            //step5:请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                @Override
                public void onError(final int code, final String message) {
                    // Code and message are merged into one string; for example, code 5 with
                    // message "x" gives "code: 5  message: x", with two spaces before "message".
                    if (listener != null) {
                        listener.onNoAd("code: " + code + "  message: " + message);
                    }
                }

                @Override
                public void onInteractionAdLoad(TTInteractionAd ad) {
                    // The loaded ad is only kept, not shown. The host must call showAd, and a
                    // later load replaces the kept ad.
                    ttAd = ad;
                    if (listener != null) {
                        listener.onReceive();
                    }
                    ttAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (listener != null) {
                                listener.onADClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (listener != null) {
                                listener.onAdOpen();
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            if (listener != null) {
                                listener.onAdDismiss();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showAd() {
        if (mTTAdNative != null && ttAd != null) {
            ttAd.showInteractionAd(activity);
        }
    }

    @Override
    public void closeAd() {
        // Closing and destroying are not carried out. Both only report onNoAd with a message
        // saying this provider does not support the operation.
        if (listener != null) {
            listener.onNoAd("此需求方不支持关闭");
        }
    }

    @Override
    public void destroyAd() {
        if (listener != null) {
            listener.onNoAd("此需求方不支持销毁");
        }
    }

    private AdSlot initAdSolot(String adId, int adtype) {
        AdSlot.Builder builder = new AdSlot.Builder();
        // Any adtype other than 0, 1 or 3 keeps the 640 by 100 default; for example, adtype 2
        // requests a 640x100 image.
        int width = 640, height = 100;
        switch (adtype) {
            case 0: //  启动页
                width = SizeSet.splashWidth;
                height = SizeSet.splashHeight;
                break;
            case 1: // 横幅
                width = SizeSet.bannerWidth;
                height = SizeSet.bannerHeight;
                break;
            case 3: // 弹窗
                width = SizeSet.popWidth;
                height = SizeSet.popHeight;
                break;
        }
        AdSlot adSlot = builder.setCodeId(adId)
                .setImageAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .build();
        return adSlot;
    }

    @Override
    public Object topupXunfei(ViewGroup viewGroup, String appId, String adId, AbsInterstitialADListener listener) {
        // Returns null without storing the listener or loading anything.
        return null;
    }
}
