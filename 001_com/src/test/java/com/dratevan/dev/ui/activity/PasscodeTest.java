package com.dratevan.dev.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.UserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The passcode screen: a new passcode is typed twice on the keypad and must match; unlocking checks the stored one. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest extends SignedInScreens {

    private static final int[] DIGITS = {R.id.code_num_zero, R.id.code_num_one, R.id.code_num_two,
            R.id.code_num_three, R.id.code_num_four, R.id.code_num_five, R.id.code_num_six, R.id.code_num_seven,
            R.id.code_num_eight, R.id.code_num_nine};

    private PwdCodeActivity open(boolean lock) {
        return Robolectric.buildActivity(PwdCodeActivity.class, to(PwdCodeActivity.class).putExtra("lock", lock))
                .setup().get();
    }

    private static void type(PwdCodeActivity screen, String digits) {
        for (char c : digits.toCharArray()) {
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(PwdCodeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Set on the keypad (a slip taken back with the delete key), kept once the stand-in has it; unlocking with it
     *  turns the lock off again. */
    @Test
    public void aPasscodeSetOnTheKeypadUnlocksTheScreen() {
        signUp("13900000071", "Him", 1);
        PwdCodeActivity screen = open(false);
        type(screen, "259");
        screen.findViewById(R.id.code_num_delete).performClick();
        type(screen, "80");
        assertEquals("请再次输入您的密码", text(screen, R.id.pwdprotect_text));
        type(screen, "2580");
        waitFor(screen::isFinishing);
        UserPreferences user = ((App) RuntimeEnvironment.getApplication()).getUserComponent().userPreferences();
        assertEquals("2580", user.getUserSettings().getPasscode());

        PwdCodeActivity unlock = open(true);
        type(unlock, "2580");
        waitFor(unlock::isFinishing);
        assertEquals("", user.getUserSettings().getPasscode());
    }

    /** Unlocking while the stand-in refuses the change leaves the lock on; typing the code again turns it off. */
    @Test
    public void unlockingAgainAfterAFailedSyncTurnsTheLockOff() {
        int me = signUp("13900000072", "Her", 2);
        UserPreferences user = ((App) RuntimeEnvironment.getApplication()).getUserComponent().userPreferences();
        UserModular.UserSettingInfo settings = new UserModular.UserSettingInfo();
        settings.setPasscode("1234");
        user.setUserSettings(settings);
        UserType someoneElse = new UserType();
        someoneElse.setId(me + 1);
        user.setUserInfo(someoneElse);
        PwdCodeActivity unlock = open(true);
        type(unlock, "1234");
        waitFor(() -> "密码保护未同步到云端".equals(ShadowToast.getTextOfLatestToast()));
        UserType self = new UserType();
        self.setId(me);
        user.setUserInfo(self);
        for (int i = 0; i < 4; i++) {
            unlock.findViewById(R.id.code_num_delete).performClick();
        }
        type(unlock, "1234");
        waitFor(unlock::isFinishing);
        assertEquals("", user.getUserSettings().getPasscode());
    }

    @Test
    public void aSecondEntryThatDiffersStartsOver() {
        PwdCodeActivity screen = open(false);
        type(screen, "1234");
        assertEquals("请再次输入您的密码", text(screen, R.id.pwdprotect_text));
        type(screen, "1235");
        assertEquals("两次输入密码不一致", text(screen, R.id.pwdprotect_error_text));
        assertEquals("请输入您的密码", text(screen, R.id.pwdprotect_text));
    }

    @Test
    public void unlockingRefusesAnotherCode() {
        UserModular.UserSettingInfo settings = new UserModular.UserSettingInfo();
        settings.setPasscode("1234");
        ((App) RuntimeEnvironment.getApplication()).getUserComponent().userPreferences().setUserSettings(settings);
        PwdCodeActivity screen = open(true);
        assertEquals("请输入密码解锁", text(screen, R.id.pwdprotect_text));
        type(screen, "1235");
        assertEquals("密码输入错误", text(screen, R.id.pwdprotect_error_text));
    }
}
