package com.dratevan.dev.ui.activity;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity;
import com.dratevan.dev.ui.imagepicker.AnyItemType;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.start.NewUserPathTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

/** What the screens show of a signed-in couple around their action bar; show-off love's group photo from the gallery. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreenBarsTest {

    @Test
    public void homeTabStartsBelowItsActionBarAlsoAfterDiscoverHidTheBar() throws Exception {
        Activity main = Couple.signIn();
        homeTabBelowTheBar(main);
        click(main, R.id.tab_main_text_find);
        click(main, R.id.tab_main_text_feed);
        homeTabBelowTheBar(main);
    }

    private static void homeTabBelowTheBar(Activity main) {
        View bar = main.findViewById(androidx.appcompat.R.id.action_bar_container);
        View tabs = main.findViewById(R.id.tab_layout_container);
        waitFor(() -> bar.isShown() && bar.getHeight() > 0 && tabs.getHeight() > 0);
        int[] barAt = new int[2], tabsAt = new int[2];
        bar.getLocationInWindow(barAt);
        tabs.getLocationInWindow(tabsAt);
        assertTrue(tabsAt[1] + " under the bar ending at " + (barAt[1] + bar.getHeight()), tabsAt[1] >= barAt[1] + bar.getHeight());
    }

    @Test
    public void showOffLoveShowsWhenThePartnerLastSignedIn() throws Exception {
        Activity main = Couple.signIn();
        ActivityFactory.goShowOffLover(main);
        Activity showOff = next(main, ShowOffLoveActivity.class);
        TextView lastLogin = showOff.findViewById(R.id.tv_last_login_timestamp_showoff);
        waitFor(() -> lastLogin.getText().length() > 0);
        assertTrue(lastLogin.getText().toString(), lastLogin.getText().toString().startsWith("Her 上次登录 20"));
    }

    @Test
    public void showOffLoveUploadsTheGroupPhotoPickedFromTheGallery() throws Exception {
        Activity main = Couple.signIn();
        ActivityFactory.goShowOffLover(main);
        Activity showOff = next(main, ShowOffLoveActivity.class);
        File picture = File.createTempFile("group", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NewUserPathTest.plainHttpsToThisMachine();
        drain(showOff);
        click(showOff, R.id.showoff_groupphoto);
        Intent pick = shadowOf(showOff).getNextStartedActivity();
        shadowOf(showOff).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImagePickerActivity.RESULT_KEY,
                new ImagePickerResult(Collections.singletonList(new AnyItemType(1, 40, 30, picture.getPath(), picture.getPath())), false)));
        waitFor(() -> App.getInstance().getPreferences().getLoverSettings().getGroup_photo() != null);
        String path = new Gson().fromJson(App.getInstance().getPreferences().getLoverSettings().getGroup_photo(), AvatarType.class).getPath();
        assertEquals(picture.length(), Files.size(Couple.data.resolve("uploads").resolve(path)));
    }

    @Test
    public void datesCreateTextShowsOnTheThemeColouredBarUnderTheFadingBar() throws Exception {
        Activity main = Couple.signIn();
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.dating");
        Activity history = next(main, DatingHistoryActivity.class);
        TextView create = history.findViewById(R.id.backable_actionbar_right_btn);
        TypedValue bar = new TypedValue();
        history.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, bar, true);
        assertEquals("发起约会", create.getText().toString());
        assertNotEquals(bar.data, create.getCurrentTextColor());
    }
}
