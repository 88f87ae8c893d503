package com.dratevan.dev.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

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
import skin.support.b.a.d_2;
import skin.support.widget.SkinCompatSupportable;

/**
 * The skins as the app wires them: boy.skin and girl.skin copied from the app's assets to the paths
 * CustomSDCardLoader gives, the skin manager set up with that loader, an activity with the skin
 * delegate (as MainActivity and IndividualActivity) that observes skin changes with DefaultSkinObserver.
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
            appliedColor = d_2.c(this, R.color.mainColor);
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
        SkinCompatManager.a(app).a(loader);
    }

    @After
    public void restoreDefault() throws Exception {
        load("");
    }

    private void load(String skin) throws Exception {
        AsyncTask<Void, Void, String> task = SkinCompatManager.getInstance()
                .a(skin, null, CustomSDCardLoader.SKIN_LOADER_STRATEGY_SDCARD);
        assertNotNull(task);
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void boyAndGirlSkinsRecolourSkinnedViewsAndEmptyNameRestoresDefault() throws Exception {
        load(""); // a test that started App before this one may have left its skin loaded
        ActivityController<SkinnedActivity> controller = Robolectric.buildActivity(SkinnedActivity.class).setup();
        SkinnedActivity activity = controller.get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "@color/mainColor").build();
        View view = activity.getDelegate().createView(null, "View", activity, attrs);
        int defaultColor = app.getColor(R.color.mainColor);
        assertEquals(defaultColor, background(view));

        load("boy.skin");
        assertEquals("boy.skin", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals(BOY_MAIN, background(view));
        assertEquals(BOY_MAIN, activity.appliedColor);

        load("girl.skin");
        assertEquals(GIRL_MAIN, background(view));
        assertEquals(GIRL_MAIN, activity.appliedColor);
        // A view made while a skin is on takes the skin's colour at once.
        assertEquals(GIRL_MAIN, background(activity.getDelegate().createView(null, "View", activity, attrs)));

        load("");
        assertEquals(defaultColor, background(view));
        assertEquals(defaultColor, activity.appliedColor);
        controller.pause().stop().destroy();
    }

    @Test
    public void destroyedScreenNoLongerFollowsTheSkin() throws Exception {
        ActivityController<SkinnedActivity> controller = Robolectric.buildActivity(SkinnedActivity.class).setup();
        SkinnedActivity activity = controller.get();
        controller.pause().stop().destroy();

        load("girl.skin");
        assertEquals(0, activity.appliedColor);
    }
}
