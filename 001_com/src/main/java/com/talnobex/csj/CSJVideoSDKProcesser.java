/*
 * Loads a full-screen video ad for one slot and shows it as soon as it arrives, forwarding show,
 * click and dismissal to a WmAdCommonListener. playVideo stores the listener, creates the
 * ad-native client on first use and then calls loadAd. The load callback in loadAd attaches an
 * interaction listener and calls show straight away. The listener field is read only when
 * callbacks fire, so a later playVideo call redirects the callbacks of an earlier request that is
 * still in flight.
 */
package com.talnobex.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talnobex.common.AbstractWMVideoProcessor;
import com.talnobex.common.WmAdCommonListener;
import com.talnobex.csj.util.SizeSet;
import com.talnobex.csj.util.TTAdManagerHolder;

public class CSJVideoSDKProcesser extends AbstractWMVideoProcessor {


    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    private WmAdCommonListener listener;

    public CSJVideoSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void playVideo(String appId, String adId, int screenOri, WmAdCommonListener listener) {
        this.listener = listener;
        // The client is created once per instance and reused afterwards, so only the appId of the
        // first call is used to build it.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.getInstance(activity, appId).createAdNative(activity);
        }
        loadAd(adId, screenOri);
    }

    private void loadAd(String mCodeId, int mOrientation) {
        //step5:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)

                .setImageAcceptedSize(SizeSet.VideoWidth, SizeSet.VideoHeight)
                .setOrientation(mOrientation)//期望视频的播放方向
                .build();
        //step6:请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onWmAdfailed(message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                /**
                 * 加载完成后立即展示广告
                 */
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Both onAdClose and onVideoComplete report dismissal. This flag belongs to
                    // the listener made for each loaded ad, so onWmAdDismissed is sent at most
                    // once for that ad.
                    private boolean dismissed;
                    @Override
                    public void onAdShow() {
                        listener.onWmAdPresent();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onWmAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        if (!dismissed) {
                            dismissed = true;
                            listener.onWmAdDismissed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (!dismissed) {
                            dismissed = true;
                            listener.onWmAdDismissed();
                        }
                    }

                    // Skipping reports nothing here; dismissal comes only from onAdClose or
                    // onVideoComplete.
                    @Override
                    public void onSkippedVideo() {
                    }
                });

                mttFullVideoAd.showFullScreenVideoAd(activity);
                // The field is cleared right after show, so it holds the ad only while the
                // listener is attached and show is called.
                mttFullVideoAd = null;
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }
}
