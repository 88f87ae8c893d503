/*
 * Requests native ads from the SDK and wraps each loaded item as a NativeWmResponse, which the
 * rest of the app draws itself. Text and image getters read straight from the SDK item, while
 * onClick and onExposured first report the event to the SDK and then record it through the
 * supplied NativeUpLoad. On success the wrapped list goes to WmNativeListener in one call; load
 * errors, per-item errors and exceptions during setup only call errorUpload, so the listener hears
 * nothing in those cases.
 */
package com.talnobex.gdt;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.talnobex.common.AbstractWMNativeSDKProcessor;
import com.talnobex.common.NativeUpLoad;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.WmNativeListener;

import java.util.ArrayList;
import java.util.List;

public class TengxunWMNativeSDKProcesser<T> extends AbstractWMNativeSDKProcessor {

    public TengxunWMNativeSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void nativeAd(String appid, String POSID,  WmNativeListener listener,  NativeUpLoad nativeUpLoad) {
        try
        {
            NativeAD nativeAD = new NativeAD(activity, appid, POSID, new NativeAD.NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeADDataRef> list) {
                    // Built fresh for each load, in the same order as the SDK's list.
                    List<NativeWmResponse> nativeWmReponseList = new ArrayList<NativeWmResponse>();
                    for (final NativeADDataRef ad : list) {
                        nativeWmReponseList.add(new NativeWmResponse() {
                            @Override
                            public List<String> getImageList() {
                                // When getImgList is empty, the single image URL is added to it,
                                // and getImgList is then fetched again and returned.
                                if (ad.getImgList().size()==0){
                                    ad.getImgList().add(ad.getImgUrl());
                                }
                                return ad.getImgList();
                            }

                            @Override
                            public String getDesc() {
                                return ad.getDesc();
                            }

                            @Override
                            public String getTitle() {
                                return ad.getTitle();
                            }

                            @Override
                            public String getIconUrl() {
                                return ad.getIconUrl();
                            }

                            @Override
                            public String getImgUrl() {
                                return ad.getImgUrl();
                            }

                            @Override
                            public void onClick(View v) {
                                // The SDK is told first and the click is recorded second; both run
                                // on every call, so a repeated click is reported again.
                                ad.onClicked(v);
                                nativeUpLoad.clickUpload();
                            }

                            @Override
                            public void onExposured(View adView) {
                                ad.onExposured(adView);
                                nativeUpLoad.showUpload();
                            }


                            // Click URLs, win URLs, a ready-made view and all the video fields are
                            // not filled for this source and come back as null, so callers must
                            // handle null.
                            @Override
                            public List<String> getClickUrls() {
                                return null;
                            }

                            @Override
                            public List<String> getWinUrls() {
                                return null;
                            }

                            @Override
                            public View getView() {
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
                            public String getVideoEndImgurl() {
                                return null;
                            }

                        });
                    }

                    // Only this success path checks for a null listener; the wrapped list is still
                    // built when it is null.
                    if (listener != null) {
                        listener.onNativepresent(nativeWmReponseList);
                    }

                }

                @Override
                public void onNoAD(AdError adError) {
                    // A load with no fill is recorded without telling the listener.
                    nativeUpLoad.errorUpload();
                }

                @Override
                public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                }

                @Override
                public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                    nativeUpLoad.errorUpload();
                }

            });
            nativeAD.loadAD(1);
        }catch (Throwable e){
            nativeUpLoad.errorUpload();
        }


    }
}
