package com.dratevan.dev.network;

import static org.junit.Assert.assertEquals;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.ui.activity.SignedInScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own API clients pointed at the backend stand-in (stubs/backend) by the lovenote.backend setting that
 * ExternalLinkMaker reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendFlowTest extends SignedInScreens {
    /** The setting moves every host to the stand-in, a host with a path keeping it; unset, the app's hosts stay. */
    @Test
    public void theSettingPointsTheHostsAtTheStandInAndUnsetLeavesThem() {
        String backend = System.getProperty("lovenote.backend");
        assertEquals(backend + "/api.lovenote.example/api/v2/", LoveNoteApiClient.lovenoteURLMaker_V2.getEnvHost());
        assertEquals(backend + "/", RetrofitManager.SINGLETON.getSingleRetrofit("api.service.example").baseUrl().toString());

        System.clearProperty("lovenote.backend");
        try {
            assertEquals("https://api.lovenote.example/api/v2/", LoveNoteApiClient.lovenoteURLMaker_V2.getEnvHost());
            assertEquals("https://api.example/api/", AiyaApiClient.aiyaURLMaker.getEnvHost());
        } finally {
            System.setProperty("lovenote.backend", backend);
        }
    }
}
