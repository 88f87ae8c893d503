package com.dratevan.dev.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rating prompt offers the app stores that are installed and opens this app's page in the chosen one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreMarketsTest {

    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void findsInstalledStoresOnlyAndRescansUntilOneIsFound() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(StoreMarkets.getInstalledMarkets(app).isEmpty());

        install(app, "com.coolapk.market");
        install(app, "com.xiaomi.market");
        install(app, "com.huawei.appmarket");
        install(app, "com.example.notastore");

        assertEquals(Arrays.asList(StoreMarkets.StoreApp.XIAOMI, StoreMarkets.StoreApp.HUAWEI, StoreMarkets.StoreApp.KUAN),
                StoreMarkets.getInstalledMarkets(app));
    }

    @Test
    public void opensThisAppsPageInTheChosenStore() {
        Application app = RuntimeEnvironment.getApplication();
        StoreMarkets.openMarket(app, StoreMarkets.StoreApp.XIAOMI.getPackageName());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), started.getDataString());
        assertEquals("com.xiaomi.market", started.getPackage());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
