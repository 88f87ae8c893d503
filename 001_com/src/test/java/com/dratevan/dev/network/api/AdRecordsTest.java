package com.dratevan.dev.network.api;

import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.stub.backend.Stored;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.start.load.LoadActivity;
import com.dratevan.dev.util.LNSPUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The splash ad's advertiser: the main page asks the backend which one to load (MainActivity.loadSplashAd) and keeps it;
 * the next start (LoadActivity) loads that advertiser's splash and, once it shows, records the advertiser on the backend.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AdRecordsTest.ShownSplash.class)
public class AdRecordsTest {

    /** Tencent's splash with an ad to fill (its stand-in has none): it shows in the container as soon as it is fetched. */
    @Implements(SplashAD.class)
    public static class ShownSplash {
        private SplashADListener listener;

        @Implementation
        protected void __constructor__(Activity activity, String appId, String posId, SplashADListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void fetchAndShowIn(ViewGroup container) {
            container.addView(new View(container.getContext()));
            listener.onADPresent();
        }
    }

    @Test
    public void recordedSplashAdvertiserIsTheOneAskedForNext() throws Exception {
        // the advertiser the backend names for the splash
        Couple.backend();
        // the app, made once its clients point at the stand-in
        RuntimeEnvironment.getApplication();
        Object[] recorded = new Object[1];
        AdApi.postAppSplashAD("tencent").subscribe(r -> recorded[0] = r, e -> recorded[0] = e);
        waitFor(() -> recorded[0] != null);

        Couple.signIn();
        waitFor(() -> "tencent".equals(LNSPUtils.getAppSplashAD()));
        int him = App.getInstance().getPersistence().userId();

        // started again: the splash is Tencent's, and once it shows the backend records it for him
        MainActivity.INSTANCE = null;
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        waitFor(() -> Stored.rows(Couple.server, "adRecord").stream().anyMatch(r -> r.get("user_id").getAsInt() == him
                && "tencent".equals(r.get("advertiser").getAsString()) && "splash_ad".equals(r.get("scene").getAsString())));
        assertTrue(((ViewGroup) load.findViewById(R.id.load_ad_container)).getChildCount() > 0);
    }
}
