package com.dratevan.dev.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.dratevan.dev.reward.network.AdSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen's splash: whichever loader LoadActivity builds, an ad SDK with no ad ends the
 * load in onError (so the start screen moves on), with nothing put into the container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdLoaderTest {

    private static class Events implements SplashAdLoader.SplashAdListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }

        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onSkip() {
            events.add("skip");
        }
    }

    @Test
    public void splashWithoutAnAdEndsInOneError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSdkHelper.init(activity);

        Events bytedance = new Events();
        new TTSplashAdLoader(activity, container, "splash-code").load(bytedance);
        Events tencent = new Events();
        new GdtSplashLoader(activity, container, "gdt-app", "gdt-pos").load(tencent);

        assertEquals(1, bytedance.events.size());
        assertTrue(bytedance.events.get(0), bytedance.events.get(0).startsWith("error -1 no ad for slot splash-code"));
        assertEquals(1, tencent.events.size());
        assertTrue(tencent.events.get(0), tencent.events.get(0).startsWith("error -1 no ad for position gdt-pos"));
        assertEquals(0, container.getChildCount());
    }
}
