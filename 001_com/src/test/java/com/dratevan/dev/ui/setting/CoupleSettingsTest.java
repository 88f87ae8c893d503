package com.dratevan.dev.ui.setting;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.TestApp;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.net.callback.UserProfileCallBack;
import com.dratevan.dev.net.modular.LoverModular;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.ui.activity.NewMsgNotifActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.start.load.LoadActivity;
import com.dratevan.dev.ui.view.BaseCheckedTextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** The app lock and the new-message settings of a couple signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CoupleSettingsTest {

    private static final int[] DIGITS = {R.id.code_num_zero, R.id.code_num_one, R.id.code_num_two, R.id.code_num_three,
            R.id.code_num_four, R.id.code_num_five};

    @After
    public void signOut() throws Exception {
        EventBus.getDefault().post(new LogoutEvent());
        AppStatics.reset();
    }

    /**
     * With a passcode set, gone Home and started again from the launcher (the app's process ended meanwhile): the
     * launcher screen hands on to the main page, which asks the passcode once; a wrong one is refused, the right one
     * lets the user in.
     */
    @Test
    public void theAppLockAsksThePasscodeAtTheStart() throws Exception {
        MainActivity main = Couple.signIn();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        drain(main);
        UserModular.UserSettingInfo settings = App.getInstance().getPersistence().getUserSettings();
        settings.setPasscode("1234");
        App.getInstance().getPersistence().setUserSettings(settings);
        ((TestApp) App.getInstance()).home();
        MainActivity.INSTANCE = null;
        LoadActivity start = Robolectric.buildActivity(LoadActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(main, LoadActivity.class)).setup().get();
        MainActivity again = (MainActivity) next(start, MainActivity.class);
        assertNull(start.getSupportFragmentManager().findFragmentByTag("lockFragment"));
        DialogFragment lock = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("lockFragment");
        assertFalse(again.isActive);
        for (char digit : "12351234".toCharArray()) {
            lock.getDialog().findViewById(DIGITS[digit - '0']).performClick();
            if (digit == '5') {
                assertEquals("竟然输错了密码，该打", ((TextView) lock.getDialog().findViewById(R.id.pwdprotect_error_text)).getText().toString());
                assertTrue(lock.isAdded());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isAdded());
        assertTrue(again.isActive);
    }

    /**
     * The new-message switches are stored on the server, his and the couple's, when he leaves the screen; on a phone
     * that kept none, the screen shows them again once he signs in.
     */
    @Test
    public void theNewMessageSettingsAreStoredOnLeavingAndShownOnANewPhone() throws Exception {
        MainActivity main = Couple.signIn();
        drain(main);
        click(main, R.id.tab_main_text_set);
        click(main, R.id.new_notif_msg);
        ActivityController<NewMsgNotifActivity> screen =
                Robolectric.buildActivity(NewMsgNotifActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        for (int id : new int[]{R.id.msg_sound_set, R.id.msg_vibration_set, R.id.notify_show_chat_info_set}) {
            click(screen.get(), id);
        }
        screen.pause().stop().destroy();
        App app = App.getInstance();
        UserProfileCallBack[] stored = new UserProfileCallBack[1];
        waitFor(() -> (stored[0] = app.getAppComponent().loveNoteApiServiceV2().getUserProfile(app.getPersistence().userId(),
                1, 0).blockingFirst().getData()).getLover_settings() != null && stored[0].getUser_settings() != null);
        LoverModular.LoverSettingInfo couple = new LoverModular.LoverSettingInfo();
        couple.parserLoverSettingInfo(stored[0].getLover_settings());
        assertTrue(couple.getShow_chatinfo().isMale());

        EventBus.getDefault().post(new LogoutEvent());
        app.getPersistence().setUserSettings(new UserModular.UserSettingInfo());
        Couple.signInAs(Couple.myPhone);
        Activity again = Robolectric.buildActivity(NewMsgNotifActivity.class).setup().get();
        String shown = "";
        for (int id : new int[]{R.id.receive_new_msg_set, R.id.msg_sound_set, R.id.msg_vibration_set, R.id.notify_show_chat_info_set}) {
            shown += ((BaseCheckedTextView) again.findViewById(id)).isChecked() ? "on " : "off ";
        }
        assertEquals("on on off off ", shown);
    }
}
