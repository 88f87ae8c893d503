package com.dratevan.dev.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.dratevan.dev.App;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.ui.activity.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import skin.support.SkinCompatManager;

/**
 * The theme choice as the user makes it on the personal settings screen (SettingFragment opens
 * IndividualActivity): its two buttons load boy.skin and girl.skin through SkinHelper, and the
 * screen's page colour (@color/meBgColor) follows the skin package's value; ThemeActivity's
 * buttons reskin every open screen the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IndividualActivityTest.FreshApp.class)
public class IndividualActivityTest {

    /**
     * App as a new process starts it: Robolectric keeps static state between tests, so what an
     * earlier test's App left (the signed-in graph) is cleared.
     */
    public static class FreshApp extends App {
        @Override
        public void onCreate() {
            AppData.releaseInstance();
            super.onCreate();
        }
    }

    /** meBgColor in 002_boy and 003_girl. */
    private static final int BOY_PAGE = 0xFFF5F8FF;
    private static final int GIRL_PAGE = 0xFFFFF5F7;

    /** Skin loads run one by one on AsyncTask's serial executor and end on the main looper. */
    private static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void themeButtonsLoadTheBoyAndGirlSkins() throws Exception {
        settle();
        // App's start picks the skin by gender: no user yet, so gender 1, the boy skin.
        assertEquals("boy.skin", SkinCompatManager.getInstance().getCurSkinName());
        UserType user = new UserType();
        user.setGender(2);
        App.getInstance().getPersistence().setUserInfo(user);
        ActivityController<IndividualActivity> controller = Robolectric.buildActivity(IndividualActivity.class).setup();
        IndividualActivity activity = controller.get();
        settle();
        TextView boy = activity.findViewById(R.id.theme_default_layout);
        TextView girl = activity.findViewById(R.id.theme_1_layout);
        View page = (View) boy.getParent().getParent();
        // The user graph applies the user's theme; none saved, so her gender's: the girl skin.
        assertEquals(GIRL_PAGE, colour(page));
        // the buttons' words read on their ground
        int ground = ((BitmapDrawable) boy.getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(ColorUtils.calculateContrast(boy.getCurrentTextColor(), ground) >= 4.5);

        boy.performClick();
        settle();
        assertEquals(BOY_PAGE, colour(page));
        assertEquals("已设置", boy.getText().toString());
        assertEquals("使用", girl.getText().toString());
        assertEquals("boy.skin", App.getInstance().getUserComponent().userPreferences().getTheme());

        girl.performClick();
        settle();
        assertEquals(GIRL_PAGE, colour(page));
        assertEquals("girl.skin", App.getInstance().getUserComponent().userPreferences().getTheme());
        controller.pause().stop().destroy();
    }

    /** ThemeActivity, which a note's theme link opens, reskins the open screens: girl, then the default (boy). */
    @Test
    public void themeScreenReskinsTheOpenScreens() throws Exception {
        settle();
        App.getInstance().getPersistence().setUserInfo(new UserType());
        ActivityController<IndividualActivity> settings = Robolectric.buildActivity(IndividualActivity.class).setup();
        View page = (View) settings.get().findViewById(R.id.theme_default_layout).getParent().getParent();
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        ThemeActivity activity = controller.get();
        // each row names its skin with the words the personal settings give it
        ViewGroup boyRow = (ViewGroup) activity.findViewById(R.id.theme_default_layout).getParent();
        ViewGroup girlRow = (ViewGroup) activity.findViewById(R.id.theme_1_layout).getParent();
        assertEquals("默认主题 粉色主题", ((TextView) boyRow.getChildAt(0)).getText() + " " + ((TextView) girlRow.getChildAt(0)).getText());
        activity.findViewById(R.id.theme_1_layout).performClick();
        settle();
        assertEquals(GIRL_PAGE, colour(page));
        activity.findViewById(R.id.theme_default_layout).performClick();
        settle();
        assertEquals(BOY_PAGE, colour(page));
        assertEquals("boy.skin", App.getInstance().getUserComponent().userPreferences().getTheme());
        controller.pause().stop().destroy();
        settings.pause().stop().destroy();
    }
}
