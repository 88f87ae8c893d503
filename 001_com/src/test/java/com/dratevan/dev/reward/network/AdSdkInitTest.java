package com.dratevan.dev.reward.network;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;

/** The app's start prepares the ad SDK that the splash and reward video loaders take their ad manager from. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdSdkInitTest {
    @Test
    public void appStartInitsTheAdSdk() throws Exception {
        // A new process: nothing has set the SDK up yet (another test's App may have in this JVM).
        Field initialized = AdSdkHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);

        RuntimeEnvironment.getApplication();
        assertNotNull(AdSdkHelper.getAdManager().createAdNative(RuntimeEnvironment.getApplication()));
    }
}
