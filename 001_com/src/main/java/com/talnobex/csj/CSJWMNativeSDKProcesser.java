/*
 * Requests native feed ads and wraps each returned ad in a NativeWmResponse that the host renders
 * itself. nativeAd builds a slot asking for two ads and creates the ad-native client on first use.
 * Its load callback turns every ad into an adapter whose getters read straight from that ad.
 * Results go out two ways: load errors, video errors, shows and clicks through nativeUpLoad, and
 * the finished list through wmNativeListener. Show and click reporting only begins once the host
 * calls onExposured with the view it rendered.
 */
package com.talnobex.csj;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talnobex.common.AbstractWMNativeSDKProcessor;
import com.talnobex.common.NativeUpLoad;
import com.talnobex.common.NativeWmResponse;
import com.talnobex.common.WmNativeListener;
import com.talnobex.csj.util.SizeSet;
import com.talnobex.csj.util.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

public class CSJWMNativeSDKProcesser extends AbstractWMNativeSDKProcessor {


    private static final String TAG = "CSJWMNativeSDKProcesser";

    private TTInteractionAd ttAd;
    private TTAdNative mTTAdNative;

    public CSJWMNativeSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void nativeAd(String appId, String id, WmNativeListener wmNativeListener, NativeUpLoad nativeUpLoad) {
        AdSlot adSlot = loadListAd(id);
        // The client is created once per instance and reused on later calls, whatever appId they
        // pass.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.getInstance(activity, appId).createAdNative(activity);
        }
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                nativeUpLoad.errorUpload();
            }

            /**
             * 信息流自渲染广告加载回调
             */

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ad) {
                // A null or empty result is handled like a load error, and wmNativeListener then
                // gets no callback at all.
                if (ad == null || ad.isEmpty()) {
                    nativeUpLoad.errorUpload();
                    return;
                }
                List<NativeWmResponse> list = new ArrayList<>();
                for (TTFeedAd ad1 : ad) {
                    Log.d(TAG, "onFeedAdLoad: " + ad1.getImageMode());
                    // 2: 图片类型, 5: 视频类型
                    if(ad1.getImageMode()==5){    //视频
                        // Only video-mode ads get a video listener. A playback error is reported
                        // through errorUpload, and this can happen after the ad has already been
                        // handed to wmNativeListener.
                        ad1.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                            @Override
                            public void onVideoLoad(TTFeedAd ttFeedAd) {
                            }
                            @Override
                            public void onVideoError(int i, int i1) {
                                nativeUpLoad.errorUpload();
                            }
                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ad) {
                            }
                            @Override
                            public void onVideoAdPaused(TTFeedAd ad) {
                            }
                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ad) {
                            }
                        });
                    }

                    // Each adapter captures its own ad1, so getters on one entry never read
                    // another ad in the batch.
                    list.add(new NativeWmResponse() {
                        @Override
                        public String getTitle() {
                            return ad1.getTitle();
                        }

                        @Override
                        public String getDesc() {
                            return ad1.getDescription();
                        }

                        @Override
                        public String getIconUrl() {
                            return ad1.getIcon().getImageUrl();
                        }

                        @Override
                        public List<String> getImageList() {
                            // A new list is built on every call, so callers can change it without
                            // affecting the ad.
                            List<String> list = new ArrayList<>();
                            list.clear();
                            for (TTImage image : ad1.getImageList()) {
                                list.add(image.getImageUrl());
                            }
                            return list;
                        }

                        @Override
                        public void onClick(final View view) {

                        }

                        @Override
                        public View getView() {
                            // Returns the SDK view only while it has no parent. Once the host
                            // attaches it somewhere, later calls return null.
                            View adView = ad1.getAdView();
                            if(adView!=null && adView.getParent()==null){
                                return adView;
                            }else {
                                return null;
                            }
                        }

                        @Override
                        public String getImgUrl() {
                            // Reads the first image only. With an empty image list, get(0) throws
                            // IndexOutOfBoundsException instead of returning null.
                            return ad1.getImageList().get(0).getImageUrl();
                        }

                        @Override
                        public void onExposured(View view) {
                            // The view must be a ViewGroup, or the cast throws. It is registered
                            // both as the container and as the clickable view, so a click anywhere
                            // on it counts. Show and click go to nativeUpLoad, and creative clicks
                            // are ignored.
                            ad1.registerViewForInteraction((ViewGroup) view, view,
                                    new TTNativeAd.AdInteractionListener() {
                                        @Override
                                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                                            Log.d(TAG, "onAdClicked: ");
                                            nativeUpLoad.clickUpload();
                                        }

                                        @Override
                                        public void onAdCreativeClick(View view, TTNativeAd ad) {

                                        }

                                        @Override
                                        public void onAdShow(TTNativeAd ad) {
                                            nativeUpLoad.showUpload();
                                        }
                                    });
                        }

                        @Override
                        public List<String> getClickUrls() {
                            // The URL lists and video fields are all null in this adapter, so
                            // callers must handle null; clicks and shows are reported through
                            // nativeUpLoad instead.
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
                        public String getVideoEndImgurl() {
                            return null;
                        }

                        @Override
                        public String getVideoPreImgurl() {
                            return null;
                        }

                    });
                }
                // With a null listener, the built list is discarded and no error is reported.
                if (wmNativeListener != null) {
                    wmNativeListener.onNativepresent(list);
                }
            }
        });
    }

    private AdSlot loadListAd(String codeID) {
        // Asks for two ads per request, sized with the native width and height from SizeSet; the
        // SDK decides how many the returned list actually holds.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(SizeSet.nativeWidth, SizeSet.nativeHeight)
                .setAdCount(2) //请求广告数量
                .build();

        return adSlot;
    }
}
