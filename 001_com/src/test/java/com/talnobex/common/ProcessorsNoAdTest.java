package com.talnobex.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dratevan.dev.reward.network.AdSdkHelper;
import com.talnobex.bd.BaiduWMNativeSDKProcesser;
import com.talnobex.csj.CSJWMNativeSDKProcesser;
import com.talnobex.csj.CSJWMRewardVideoProcesser;
import com.talnobex.gdt.TengxunWMExpressSDKProcesser;
import com.talnobex.gdt.TengxunWMNativeSDKProcesser;
import com.talnobex.gdt.TengxunWMRewardVideoProcesser;
import com.talnobex.inmobi.InmobiWMExpressSDKProcesser;
import com.talnobex.inmobi.InmobiWMRewardVideoProcesser;
import com.talnobex.inmobi.InmobiWMSDKProcesser;
import com.talnobex.oneway.OnewayWMRewardVideoProcesser;
import com.talnobex.xunfei.XunfeiWMNativeSDKProcesser;
import com.talnobex.xunfei.XunfeiWMRewardVideoProcesser;
import com.talnobex.xunfei.XunfeiWMSDKProcesser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The mediation's feed, template, reward and banner processors of each platform: with an ad SDK that has no ad, each
 * load ends in its own failure report (feed: errorUpload, template: onNoAD, reward: onAdError, banner: noAd). A banner torn
 * down before any load throws nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessorsNoAdTest {
    private final List<String> events = new ArrayList<>();

    private NativeUpLoad feed(String name) {
        return new NativeUpLoad() {
            @Override public void showUpload() { events.add(name + " shown"); }
            @Override public void clickUpload() { events.add(name + " clicked"); }
            @Override public void errorUpload() { events.add(name + " no ad"); }
        };
    }

    private WmExpressAdListener template(String name) {
        return new WmExpressAdListener() {
            @Override public void onADExposure() { events.add(name + " shown"); }
            @Override public void onADClicked() { events.add(name + " clicked"); }
            @Override public void onADClosed() { events.add(name + " closed"); }
            @Override public void onNoAD(String message) { events.add(name + " no ad: " + message); }
        };
    }

    private WmRewardListener reward(String name) {
        return new WmRewardListener() {
            @Override public void onAdShow() { events.add(name + " shown"); }
            @Override public void onAdBarClick() { events.add(name + " clicked"); }
            @Override public void onVideoCompleted() { events.add(name + " completed"); }
            @Override public void onRewardVertify(String reward) { events.add(name + " rewarded"); }
            @Override public void onAdClose() { events.add(name + " closed"); }
            @Override public void onAdError(String message) { events.add(name + " no ad: " + message); }
        };
    }

    private WmBannerListener banner(String name) {
        return new WmBannerListener() {
            @Override public void adReceived() { events.add(name + " received"); }
            @Override public void show() { events.add(name + " shown"); }
            @Override public void onClick() { events.add(name + " clicked"); }
            @Override public void noAd(String message) { events.add(name + " no ad: " + message); }
        };
    }

    @Test
    public void eachProcessorWithoutAnAdReportsItsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHelper.init(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        new TengxunWMNativeSDKProcesser<Object>(activity).nativeAd("1", "2", ads -> events.add("gdt feed " + ads), feed("gdt feed"));
        new CSJWMNativeSDKProcesser(activity).nativeAd("1", "2", ads -> events.add("csj feed " + ads), feed("csj feed"));
        new XunfeiWMNativeSDKProcesser(activity).nativeAd("1", "2", ads -> events.add("xunfei feed " + ads), feed("xunfei feed"));
        new BaiduWMNativeSDKProcesser(activity).nativeAd("1", "2", ads -> events.add("baidu feed " + ads), feed("baidu feed"));
        new TengxunWMExpressSDKProcesser(activity).nativeExpressAd(container, "1", "2", template("gdt template"));
        new InmobiWMExpressSDKProcesser(activity).nativeExpressAd(container, "1", "2", template("inmobi template"));
        new TengxunWMRewardVideoProcesser(activity).absReward("1", "2", 1, "7", reward("gdt reward"));
        new CSJWMRewardVideoProcesser(activity).absReward("1", "2", 1, "7", reward("csj reward"));
        new OnewayWMRewardVideoProcesser(activity).absReward("1", "2", 1, "7", reward("oneway reward"));
        new XunfeiWMRewardVideoProcesser(activity).absReward("1", "2", 1, "7", reward("xunfei reward"));
        new InmobiWMRewardVideoProcesser(activity).absReward("1", "2", 1, "7", reward("inmobi reward"));
        new XunfeiWMSDKProcesser(activity).bannerDestroy();
        new XunfeiWMSDKProcesser(activity).banner(container, "1", "2", banner("xunfei banner"));
        new InmobiWMSDKProcesser(activity).banner(container, "1", "2", banner("inmobi banner"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("gdt feed no ad", "csj feed no ad", "xunfei feed no ad", "baidu feed no ad",
                "gdt template no ad: -1 : no ad for position 2", "inmobi template no ad: 暂无广告",
                "gdt reward no ad: no ad for position 2", "csj reward no ad: no ad for slot 2 (app 1)",
                "oneway reward no ad: no rewarded ad", "xunfei reward no ad: no ad for unit 2",
                "xunfei banner no ad: errorCode:-1errorMessage:no ad for unit 2", "inmobi banner no ad: errorCode:no ad for placement 2",
                "inmobi reward no ad: "), events);
        assertEquals(0, container.getChildCount());
    }
}
