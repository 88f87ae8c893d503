package com.dratevan.dev.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.SimpleEditActivity;
import com.dratevan.dev.ui.activity.VideoPlayActivity;
import com.dratevan.dev.ui.start.login.LNLoginActivity;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The shared action bar and text field lay out their controls so that a user sees them and can tap them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenControlsTest {

    private static void assertShows(View view) {
        assertTrue(view + " " + view.getWidth() + "x" + view.getHeight(),
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void signInFieldsEachTakeALine() {
        ActivityController<LNLoginActivity> screen = Robolectric.buildActivity(LNLoginActivity.class).setup();
        Activity login = screen.get();
        LNEditText user = login.findViewById(R.id.login_username_et);
        LNEditText password = login.findViewById(R.id.login_password_et);
        assertShows(user.findViewById(R.id.ln_edit_text_view));
        assertShows(password.findViewById(R.id.ln_edit_text_view));
        assertShows(login.findViewById(R.id.login_btn));
        assertShows(login.findViewById(R.id.login_forget_password_tv));
        // Closed, so that no frame of its window is left to lay out once the next test has begun.
        screen.pause().stop().destroy();
    }

    @Test
    public void editorBarShowsBackTitleAndDone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleEditActivity.class)
                .putExtra("setTitle", "昵称").putExtra("initVal", "小明");
        Activity editor = Robolectric.buildActivity(SimpleEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(editor.findViewById(R.id.backable_actionbar_leftest_btn));
        TextView title = editor.findViewById(R.id.backable_actionbar_center_title);
        assertShows(title);
        assertEquals("昵称", title.getText().toString());
        TextView done = editor.findViewById(R.id.backable_actionbar_right_btn);
        assertShows(done);
        done.performClick();
        assertEquals("小明", shadowOf(editor).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void playerShowsASavedVideoSquare() throws Exception {
        String url = "http://127.0.0.1:1/v.mp4";
        GlobalInfo.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        File saved = new File(GlobalInfo.VideoPath + FileHelper.getImageUriFileName(url));
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("url", url);
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        View surface = player.findViewById(R.id.video_surfview);
        assertShows(surface);
        assertEquals(surface.getWidth(), surface.getHeight());
    }
}
