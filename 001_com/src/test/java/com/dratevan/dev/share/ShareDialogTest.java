package com.dratevan.dev.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;

import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The share dialog: no share client is on this machine, so each platform picked ends in the app's failure message
 * (the chat one too, with nobody signed in).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @After
    public void clearStatics() throws Exception {
        AppStatics.reset();
    }

    @Test
    public void eachPlatformPickedEndsInTheFailureMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Platform> platforms = Platform.defaultPlatforms();
        platforms.add(Platform.CHAT);
        ArrayList<String> messages = new ArrayList<>();
        for (int i = 0; i < platforms.size(); i++) {
            ShareHelper.share(activity, new ShareContent.TextContent("我们在一起100天"), platforms);
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView grid = dialog.findViewById(R.id.share_grid_view);
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(false, dialog.isShowing());
            messages.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList("分享失败 QQ client is not installed", "分享失败 QZONE client is not installed",
                "分享失败 SINA client is not installed", "分享失败 WEIXIN_CIRCLE client is not installed",
                "分享失败 WEIXIN client is not installed", "分享失败 用户未登录"), messages);
    }

    @Test
    public void smsWithoutAMessagingAppEndsInTheFailureMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        ShareHelper.share(activity, new ShareContent.TextContent("我们在一起100天"), new ArrayList<>(Arrays.asList(Platform.SMS)));
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
    }
}
