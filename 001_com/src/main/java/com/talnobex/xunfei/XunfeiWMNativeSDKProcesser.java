/*
 * Requests one iFlytek native ad and wraps each returned NativeADDataRef in a NativeWmResponse, so
 * callers work through the common interface. SDK load failures and setup exceptions are both
 * reported only through nativeUpLoad.errorUpload; WmNativeListener hears only about successes.
 * Exposure and clicks go through the wrapper. The caller passes the displayed view to onExposured
 * or onClick, which notifies the SDK first and then records a show or click upload.
 */
package com.talnobex.xunfei;

import android.app.Activity;
import android.view.View;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.talnobex.common.AbstractWMNativeSDKProcessor;
import com.talnobex.common.NativeUpLoad;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.WmNativeListener;

import java.util.ArrayList;
import java.util.List;

public class XunfeiWMNativeSDKProcesser extends AbstractWMNativeSDKProcessor {

    /**
     * Replaced on every nativeAd call; the previous ad object is simply dropped.
     */
    private IFLYNativeAd nativeAd;

    public XunfeiWMNativeSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void nativeAd(String appId, String adUnitId, final WmNativeListener listener, final NativeUpLoad nativeUpLoad) {
        try {
            nativeAd = new IFLYNativeAd(activity, adUnitId, new IFLYNativeListener() {

                // 广告请求失败的回调
                @Override
                public void onAdFailed(AdError adError) {
                    // The AdError detail is discarded, and the WmNativeListener is not informed of
                    // the failure.
                    nativeUpLoad.errorUpload();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                }

                /**
                 * 广告加载成功
                 */
                @Override
                public void onADLoaded(List<NativeADDataRef> list) {
                    List<NativeWmResponse> responses = new ArrayList<>(); //返回集合
                    // Each wrapper captures its own final loop variable. An empty list still
                    // produces an empty response list, which is passed to the listener.
                    for (final NativeADDataRef ad : list) {
                        responses.add(new NativeWmResponse() {
                            @Override
                            public String getTitle() {
                                return ad.getTitle();
                            }

                            @Override
                            public String getDesc() {
                                // The description shown to callers is the ad's subtitle.
                                return ad.getSubTitle();
                            }

                            /**
                             * 单图的图片地址
                             * @return 图片地址
                             */
                            @Override
                            public String getImgUrl() {
                                return ad.getImage();
                            }

                            /**
                             * 需要自己判断类型
                             * @return 图片列表地址
                             */
                            @Override
                            public List<String> getImageList() {
                                return ad.getImgUrls();
                            }

                            @Override
                            public String getVideoUrl() {
                                // This source supplies no video URLs, view, click URLs or win
                                // URLs; these methods return null and callers must handle that.
                                return null;
                            }

                            @Override
                            public String getVideoPreImgurl() {
                                return null;
                            }

                            @Override
                            public String getVideoEndImgurl() {
                                return null;
                            }

                            @Override
                            public String getIconUrl() {
                                return ad.getIcon();
                            }

                            @Override
                            public View getView() {
                                return null;
                            }

                            @Override
                            public List<String> getClickUrls() {
                                return null;
                            }

                            @Override
                            public List<String> getWinUrls() {
                                return null;
                            }

                            @Override
                            public void onExposured(View adView) {
                                // The SDK exposure report runs before the app's own show upload;
                                // onClick keeps the same order.
                                ad.onExposured(adView);
                                nativeUpLoad.showUpload();
                            }

                            @Override
                            public void onClick(View adView) {
                                ad.onClicked(adView);
                                nativeUpLoad.clickUpload();
                            }
                        });
                    }

                    // Responses are built even when no listener was given; they are then
                    // discarded.
                    if (listener != null) {
                        listener.onNativepresent(responses);
                    }
                }
            });
            // The app id is passed as a parameter after construction and must be set before
            // loadAd.
            nativeAd.setParameter("appid", appId);
            // 一次加载一条
            nativeAd.loadAd(1);
        } catch (Throwable e) {
            // Catching Throwable sends construction or load failures through the same error upload
            // as SDK failures.
            nativeUpLoad.errorUpload();
        }
    }
}
