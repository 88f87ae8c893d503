package com.dratevan.dev.ui.cocos;

import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.dev.AppStatics;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.file.Files;
import java.nio.file.Path;

/** The homeland link: the app asks the server for the homeland's config and opens the game with its package. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomelandTest {
    private BackendServer server;

    @After
    public void stop() throws Exception {
        server.stop();
        System.clearProperty("lovenote.backend");
        AppStatics.reset();
    }

    @Test
    public void theHomelandLinkOpensTheGameWithTheConfiguredPackage() throws Exception {
        Path data = Files.createTempDirectory("backend");
        Files.write(data.resolve("chat.json"), "{\"homeland\":{\"fixGame\":false,\"packageZipUrl\":\"http://127.0.0.1/homeland.zip\"}}"
                .getBytes("UTF-8"));
        server = new BackendServer(data);
        System.setProperty("lovenote.backend", "http://127.0.0.1:" + server.start(0));
        AppStatics.reset();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlLocalSpan.StartReadUrl(from, "lianaiji://open.homeland?channel=home");
        Intent[] game = new Intent[1];
        waitFor(() -> (game[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(LNCocosActivity.class.getName(), game[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1/homeland.zip", game[0].getStringExtra(LNCocosActivity.PACKAGE_ZIP_URL_EXTRA));
        assertEquals("home", game[0].getStringExtra("custom_channel"));
    }
}
