package com.dratevan.dev.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.dratevan.dev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * DefaultSkinObserver as MainActivity uses it: boy.skin and girl.skin copied from the app's assets to
 * the paths CustomSDCardLoader gives, the skin manager set up with that loader, and a screen whose
 * applySkin runs on each skin change while it lives, and no more once it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinLoadingTest {

    private static final int BOY_MAIN = 0xFF75A0FF;
    private static final int GIRL_MAIN = 0xFFFF90A2;

    private Application app;

    /** An activity like MainActivity: the skin delegate, and applySkin forwarded by DefaultSkinObserver. */
    public static class SkinnedActivity extends AppCompatActivity implements SkinCompatSupportable {
        int appliedColor;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            getLifecycle().addObserver(new DefaultSkinObserver(this));
        }

        @Override
        public void applySkin() {
            appliedColor = SkinCompatResources.getColor(this, R.color.mainColor);
        }

        @NonNull
        @Override
        public AppCompatDelegate getDelegate() {
            return SkinAppCompatDelegateImpl.get(this, this);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CustomSDCardLoader loader = new CustomSDCardLoader();
        for (String skin : new String[] {"boy.skin", "girl.skin"}) {
            try (InputStream in = app.getAssets().open(skin);
                 OutputStream out = new FileOutputStream(loader.getPath(app, skin))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        SkinCompatManager.init(app).addStrategy(loader);
    }

    @After
    public void restoreDefault() throws Exception {
        load("");
    }

    private void load(String skin) throws Exception {
        AsyncTask<Void, Void, String> task = SkinCompatManager.getInstance()
                .loadSkin(skin, null, CustomSDCardLoader.SKIN_LOADER_STRATEGY_SDCARD);
        assertNotNull(task);
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenFollowsSkinChangesUntilDestroyed() throws Exception {
        load(""); // a test that started App before this one may have left its skin loaded
        ActivityController<SkinnedActivity> controller = Robolectric.buildActivity(SkinnedActivity.class).setup();
        SkinnedActivity activity = controller.get();

        load("boy.skin");
        assertEquals(BOY_MAIN, activity.appliedColor);
        load("girl.skin");
        assertEquals(GIRL_MAIN, activity.appliedColor);

        controller.pause().stop().destroy();
        load("boy.skin");
        assertEquals(GIRL_MAIN, activity.appliedColor);
    }

    /** Choosing the skin already in use, as the theme buttons may, still runs what the caller asked to run after it. */
    @Test
    public void choosingTheCurrentSkinRunsTheCompletion() throws Exception {
        load("girl.skin");
        boolean[] completed = new boolean[1];
        SkinHelper.loadSkin("girl.skin", () -> completed[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(completed[0]);
    }
}
