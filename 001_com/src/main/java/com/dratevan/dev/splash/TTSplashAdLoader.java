/*
 * Implements SplashAdLoader with the SDK's TTAdNative. load gets the shared TTAdManager from
 * AdSdkHelper, creates an ad client for the activity and requests a splash ad sized to the
 * container. chooseSize picks, from four fixed image sizes, the one whose height-to-width ratio
 * lies closest to the container's, and createAdSlot puts that size into the request. When the ad
 * arrives, its view replaces the container's children, and the SDK callbacks become onShow, onSkip
 * or onError on the caller's listener. clear empties the container again.
 */
package com.dratevan.dev.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dratevan.dev.reward.network.AdSdkHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTSplashAdLoader implements SplashAdLoader {
    private Activity activity;
    private ViewGroup container;
    private String codeId;
    /**
     * Passed to loadSplashAd as the timeout; if it expires, onTimeout reports -5556.
     */
    private static final int TIMEOUT_MS = 3600;

    public TTSplashAdLoader(Activity activity, ViewGroup container, String codeId) {
        this.activity = activity;
        this.container = container;
        this.codeId = codeId;
    }

    @Override
    public void load(final SplashAdListener listener) {
        TTAdManager adManager = AdSdkHelper.getAdManager();
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative ttAdNative = adManager.createAdNative(activity);

        loadSplash(ttAdNative, listener);
    }

    private void loadSplash(TTAdNative ttAdNative, final SplashAdListener listener) {
        // The size is read from the container at request time, so only a container that has
        // already been laid out yields a measured shape.
        SplashSize size = chooseSize();
        AdSlot adSlot = createAdSlot(size.getWidth(), size.getHeight());
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onError(i, s);
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onError(-5556, "load ad callback time out");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                if (splashAd == null) {
                    if (listener != null) {
                        listener.onError(-5557, "ad is null");
                    }
                    return;
                }

                try {
                    //获取SplashView
                    View view = splashAd.getSplashView();
                    // A finishing activity gets no view attached; a missing view or container is
                    // also reported, as -5558.
                    if (view != null && container != null && !activity.isFinishing()) {
                        // Existing children are removed first, so the container holds only the ad.
                        container.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        container.addView(view);
                    } else {
                        if (listener != null) {
                            listener.onError(-5558, "ad view is null");
                        }
                        return;
                    }

                    // The interaction listener is set after the view is attached. Both skip and
                    // time-over are reported as onSkip, so callers get one end signal.
                    splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (listener != null) {
                                listener.onShow();
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            if (listener != null) {
                                listener.onSkip();
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            if (listener != null) {
                                listener.onSkip();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception while attaching or wiring the ad is reported as -5559 with its
                    // message.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(-5559, ("show ad error: " + e.getMessage()));
                    }
                }
            }
        }, TIMEOUT_MS);
    }

    private AdSlot createAdSlot(int width, int height) {
        // The chosen pixel size reaches the request through setImageAcceptedSize, and deep links
        // are allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        return adSlot;
    }

    private SplashSize chooseSize() {
        List<SplashSize> sizes = new ArrayList<>();
        sizes.add(new SplashSize(1080, 1920));
        sizes.add(new SplashSize(1242, 1863));
        sizes.add(new SplashSize(1200, 1600));
        sizes.add(new SplashSize(1280, 1530));

        SplashSize chosen;
        try {
            int containerWidth = container.getWidth();
            int containerHeight = container.getHeight();
            final float ratio = 1.0f * containerHeight / containerWidth;
            // Example: a 1000x1300 container has a ratio of 1.3. The candidates' ratios are about
            // 1.778, 1.5, 1.333 and 1.195, at distances of 0.478, 0.2, 0.033 and 0.105, so
            // 1200x1600 is chosen.
            chosen = Collections.min(sizes, (t0, t1) -> compareSize(ratio, t0, t1));
        } catch (Exception e) {
            e.printStackTrace();
            // A null container ends up here and falls back to 1080x1920.
            chosen = sizes.get(0);
        }

        return chosen;
    }

    /**
     * Ties return 0, and Collections.min then keeps the earlier entry. An unmeasured container,
     * whose ratio is NaN or infinite, makes every distance equal, so it also gets 1080x1920.
     */
    private static int compareSize(float ratio, SplashSize t0, SplashSize t1) {
        final float r0 = Math.abs(t0.getRatio() - ratio);
        final float r1 = Math.abs(t1.getRatio() - ratio);
        if (r0 < r1) {
            return -1;
        } else if (r0 > r1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void clear() {
        try {
            // Wrapped so that a null container does not make clear throw.
            container.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
