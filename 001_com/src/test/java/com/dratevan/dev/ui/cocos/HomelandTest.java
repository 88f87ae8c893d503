package com.dratevan.dev.ui.cocos;

import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.dev.AppStatics;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.ui.dating.Couple;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.file.Files;

/** The homeland link: the app asks the server for the homeland's config and opens the game with its package. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomelandTest {
    @After
    public void stop() throws Exception {
        Files.delete(Couple.data.resolve("chat.json"));
        AppStatics.reset();
    }

    @Test
    public void theHomelandLinkOpensTheGameWithTheConfiguredPackage() throws Exception {
        Couple.backend();
        Files.write(Couple.data.resolve("chat.json"), "{\"homeland\":{\"fixGame\":false,\"packageZipUrl\":\"http://127.0.0.1/homeland.zip\"}}"
                .getBytes("UTF-8"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlLocalSpan.StartReadUrl(from, "lianaiji://open.homeland?channel=home");
        Intent[] game = new Intent[1];
        waitFor(() -> (game[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(LNCocosActivity.class.getName(), game[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1/homeland.zip", game[0].getStringExtra(LNCocosActivity.PACKAGE_ZIP_URL_EXTRA));
        assertEquals("home", game[0].getStringExtra("custom_channel"));
    }
}
