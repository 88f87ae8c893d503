/*
 * Adapts Baidu native feed ads to the common NativeWmResponse interface. nativeAd registers the
 * app id and builds a BaiduNative request. Its network listener wraps each returned NativeResponse
 * in an anonymous NativeWmResponse and hands the whole list to the WmNativeListener in one call.
 * Text and image getters forward to the wrapped ad, and the video and URL-list getters return
 * null. Click and exposure hooks forward to the ad and report through NativeUpLoad, while failures
 * go only to nativeUpLoad.errorUpload.
 */
package com.talnobex.bd;

import android.app.Activity;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.talnobex.common.AbstractWMNativeSDKProcessor;
import com.talnobex.common.NativeUpLoad;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.WmNativeListener;

import java.util.ArrayList;
import java.util.List;

public class BaiduWMNativeSDKProcesser extends AbstractWMNativeSDKProcessor {
    public BaiduWMNativeSDKProcesser(Activity activity){
        super(activity);
    }
    /**
     * Sets the app id before building the request object; nothing is sent until makeRequest at the
     * end, so results arrive later through the listener rather than as a return value.
     */
    @Override
    public void nativeAd(final String appId, String slotId, final WmNativeListener wmNativeListener,final NativeUpLoad nativeUpLoad) {
        try {
            AdView.setAppSid(activity, appId);
            BaiduNative baidu = new BaiduNative(activity, slotId, new BaiduNative.BaiduNativeNetworkListener() {
                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    // A load failure is reported to the upload hook only; wmNativeListener is not
                    // called, so the caller receives no list at all on failure.
                    nativeUpLoad.errorUpload();
                }

                @Override
                public void onNativeLoad(final List<NativeResponse> list) {
                    // Each wrapper captures its own ad through the final loop variable, so one
                    // entry's getters and actions never touch another. An empty SDK list gives an
                    // empty list passed on.
                    final List<NativeWmResponse> nativeWmResponses = new ArrayList<>();
                    for (final NativeResponse ad : list) {
                        nativeWmResponses.add(new NativeWmResponse() {
                            @Override
                            public View getView() {
                                // There is no prebuilt view: callers render from the text and
                                // image fields and call onClick and onExposured themselves.
                                return null;
                            }

                            @Override
                            public String getTitle() {
                                return ad.getTitle();
                            }

                            @Override
                            public String getImgUrl() {
                                return ad.getImageUrl();
                            }

                            @Override
                            public String getDesc() {
                                return ad.getDesc();
                            }

                            @Override
                            public String getIconUrl() {
                                return ad.getIconUrl();
                            }

                            @Override
                            public void onClick(View view){
                                // The SDK handles the click first, then the click is counted
                                // upstream.
                                ad.handleClick(view);
                                nativeUpLoad.clickUpload();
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
                            public String getVideoUrl() {
                                return null;
                            }

                            @Override
                            public String getVideoPreImgurl() {
                                return null;
                            }

                            @Override
                            public List<String> getImageList() {
                                // When the ad has no multi-picture URLs, the single image URL is
                                // added to the list from getMultiPicUrls before returning it, so a
                                // single-image ad can still offer its main image here.
                                if (ad.getMultiPicUrls().size() == 0) {
                                    ad.getMultiPicUrls().add(ad.getImageUrl());
                                }
                                return ad.getMultiPicUrls();
                            }

                            @Override
                            public void onExposured(View view) {
                                // Counts the show upstream, then records the impression with the
                                // SDK against the view that was actually displayed.
                                nativeUpLoad.showUpload();
                                ad.recordImpression(view);
                            }

                            @Override
                            public String getVideoEndImgurl() {
                                return null;
                            }
                        });
                    }
                    // The list is delivered once per load, after every ad has been wrapped.
                    if(wmNativeListener!= null){
                        wmNativeListener.onNativepresent(nativeWmResponses);
                    }
                }
            });
            RequestParameters rp = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1).build();
            baidu.makeRequest(rp);
        }catch (Throwable throwable){
            nativeUpLoad.errorUpload();
        }
    }

}
