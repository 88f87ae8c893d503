package com.dratevan.dev.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.stub.backend.BackendServer;
import com.dratevan.dev.ui.check.LNCheckActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/** The Discover tab: the VIP row and the operator's tiles (personal_regular) show; a tile opens its link. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
    private static BackendServer server;

    /** Before App is made, so that the clients it builds point at the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Path data = Files.createTempDirectory("backend");
        Files.write(data.resolve("contents.json"), ("{\"content_list\":["
                + "{\"id\":1,\"title\":\"打卡挑战\",\"image_url\":\"\",\"link\":\"lianaiji://open.dailyChallenge\",\"scene\":\"personal_regular\"},"
                + "{\"id\":2,\"title\":\"恋爱清单\",\"image_url\":\"\",\"link\":\"lianaiji://open.checklist\",\"scene\":\"personal_regular\"}]}")
                .getBytes("UTF-8"));
        server = new BackendServer(data);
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
        UserType me = new UserType();
        me.setId(7);
        ((App) RuntimeEnvironment.getApplication()).getUserComponent().userPreferences().setUserInfo(me);
    }

    @After
    public void signOut() throws Exception {
        EventBus.getDefault().post(new LogoutEvent());
        AppStatics.reset();
    }

    @Test
    public void vipRowAndTilesShowAndATileOpensItsScreen() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        ArrayList<View> tiles = new ArrayList<>();
        for (int i = 0; i < 500 && tiles.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            tiles.clear();
            root.findViewsWithText(tiles, "恋爱清单", View.FIND_VIEWS_WITH_TEXT);
            root.findViewsWithText(tiles, "打卡挑战", View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(2, tiles.size());
        TextView vip = root.findViewById(R.id.vip_status);
        assertEquals("开通会员", vip.getText().toString());
        assertTrue(vip.getHeight() > 0 && tiles.get(1).getHeight() > 0);

        ((View) tiles.get(1).getParent()).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LNCheckActivity.class.getName(), opened.getComponent().getClassName());
    }
}
