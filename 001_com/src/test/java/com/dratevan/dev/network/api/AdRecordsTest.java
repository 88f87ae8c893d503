package com.dratevan.dev.network.api;

import static org.junit.Assert.assertEquals;

import com.dratevan.dev.ui.activity.SignedInScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad records: the advertiser of a shown splash (LoadActivity) is recorded on the backend, and the main page's next
 * ask for the splash ad (MainActivity.loadSplashAd) gets it back, so the next start loads that advertiser's splash.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRecordsTest extends SignedInScreens {
    @Test
    public void recordedSplashAdvertiserIsTheOneAskedForNext() {
        signUp("13800000626", "Him", 1);
        assertEquals("", await(AdApi.getAppSplashAd()).getAdName());
        await(AdApi.postAppSplashAD("tencent"));
        assertEquals("tencent", await(AdApi.getAppSplashAd()).getAdName());
    }
}
