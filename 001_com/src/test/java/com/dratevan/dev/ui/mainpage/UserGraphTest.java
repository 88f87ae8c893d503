package com.dratevan.dev.ui.mainpage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.dratevan.dev.App;
import com.dratevan.dev.AppData;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.start.load.LoadActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two Dagger graphs as App joins them: the app graph from onCreate injects the launcher, a
 * LoginEvent builds the per-user graph for the main screen and its tabs, a LogoutEvent drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGraphTest {

    @Test
    public void appGraphAtStartUserGraphFromLoginToLogout() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent());

        LoadActivity load = new LoadActivity();
        app.injectActivity(load);
        assertSame(app.getAppComponent().appPreferences(), load.getPreferences());
        assertNotNull(load.getApiService());

        assertFalse(app.isUserLoggedIn());
        EventBus.getDefault().post(new LoginEvent(7));
        assertTrue(app.isUserLoggedIn());

        MainActivity main = new MainActivity();
        app.injectActivityWithFallback(main);
        assertSame(app.getUserComponent().userPreferences(), main.dataSource);
        assertNotNull(main.userDatabase);
        assertNotNull(main.rongCloudManager);

        AiyaMainFragment tab = new AiyaMainFragment();
        app.injectFragmentWithFallback(tab);
        assertSame(app.getUserComponent().userPreferences(), tab.getUserPreferences());

        EventBus.getDefault().post(new LogoutEvent());
        assertFalse(app.isUserLoggedIn());
        assertNull(AppData.getInstance().activityInjector());
    }
}
