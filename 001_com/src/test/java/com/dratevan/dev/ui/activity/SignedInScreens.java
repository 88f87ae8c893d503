package com.dratevan.dev.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.stub.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Screens started as their callers start them, for a user signed in (LoginEvent builds the user graph) against the
 * backend stand-in: each must come through create, start and resume and show its layout.
 */
public abstract class SignedInScreens {

    private static BackendServer server;
    protected Activity from;

    /** Before App is made, so that the clients it builds point at the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(Files.createTempDirectory("backend"));
        System.setProperty("lovenote.backend", "http://127.0.0.1:" + server.start(0));
        AppStatics.reset();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("lovenote.backend");
    }

    @Before
    public void signIn() {
        EventBus.getDefault().post(new LoginEvent(7));
        // What signing in stores besides the id: the user's and the partner's profiles and the couple.
        UserPreferences user = ((App) RuntimeEnvironment.getApplication()).getUserComponent().userPreferences();
        UserType me = new UserType();
        me.setId(7);
        user.setUserInfo(me);
        UserType partner = new UserType();
        partner.setId(8);
        user.setOtherInfo(partner);
        user.setLoverInfo(new LoverType());
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() throws Exception {
        EventBus.getDefault().post(new LogoutEvent());
        AppStatics.reset();
    }

    protected Intent started(Runnable caller) {
        caller.run();
        return shadowOf(from).getNextStartedActivity();
    }

    protected Intent to(Class<? extends Activity> screen) {
        return new Intent(from, screen);
    }

    /** Starts each screen through create, start and resume; lists those that fail or show nothing. */
    protected static void assertComeUp(Intent... intents) {
        List<String> failed = new ArrayList<>();
        for (Intent intent : intents) {
            String name = intent.getComponent().getShortClassName();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen =
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content.getChildCount() == 0) {
                    failed.add(name + ": no layout");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(name + ": " + e);
            }
        }
        assertEquals("", String.join("\n", failed));
    }
}
