package com.dratevan.dev.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.net.body.VerifyCodeParams;
import com.dratevan.dev.network.bean.AvatarInfo;
import com.dratevan.dev.network.bean.CheckTelephoneRequest;
import com.dratevan.dev.network.bean.CheckVerifyCodeRequest;
import com.dratevan.dev.network.bean.UserRegisterRequest;
import com.dratevan.dev.network.bean.UserRegisterResponse;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.SingleService;
import com.dratevan.dev.network.util.InfoUtil;
import com.dratevan.dev.stub.backend.BackendServer;
import com.dratevan.dev.ui.activity.AvatarActivity;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.find.DiscoverFragment;
import com.dratevan.dev.ui.home.WeFragment;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.setting.SettingFragment;
import com.dratevan.dev.ui.start.load.LoadActivity;
import com.dratevan.dev.ui.start.login.LNBindCodeActivity;
import com.dratevan.dev.ui.start.login.LNLoginActivity;
import com.dratevan.dev.ui.start.login.LNRegisterActivity;
import com.dratevan.dev.ui.start.login.LNSetInfoActivity;
import com.dratevan.dev.ui.start.login.LNSetPasswordActivity;
import com.dratevan.dev.ui.widget.LNEditText;
import com.dratevan.dev.util.UtilMethod;
import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncSocketMiddleware;
import com.koushikdutta.ion.Ion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start as a new user, with the backend stand-in, as a user drives it: the launcher on a fresh install opens
 * sign-in/register; register by SMS code, password and profile; pair with a second account by its bind code; the
 * main page and its four tabs. A wrong password on sign-in shows the error the app was given.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewUserPathTest {

    /** One stand-in for the class; the clients an earlier test built for another host are dropped. */
    private static BackendServer server;
    private static String backend;

    @Before
    public void pointTheAppAtTheBackend() throws Exception {
        if (server == null) {
            server = new BackendServer(Files.createTempDirectory("backend"));
            backend = "http://127.0.0.1:" + server.start(0);
        }
        System.setProperty("lovenote.backend", backend);
        AppStatics.reset();
    }

    @After
    public void leaveTheBackend() {
        System.clearProperty("lovenote.backend");
    }

    @Test
    public void registerPairOpenTheFourTabsAndStartAgain() throws Exception {
        String partnerCode = registerPartner("13900000002");
        plainHttpsToThisMachine();
        Activity screen = codeChecked(registerScreen(), "13900000001");
        type(screen, R.id.set_password_et, "secret1");
        type(screen, R.id.verify_password_et, "secret1");
        click(screen, R.id.go_set_info_page_btn);

        screen = next(screen, LNSetInfoActivity.class);
        type(screen, R.id.set_info_nickname_et, "Him");
        click(screen, R.id.set_info_select_boy_iv);
        click(screen, R.id.set_info_birthday_tv);
        clickInDialog(screen, "birthday", R.id.date_switch_frag_confirm_view);
        click(screen, R.id.set_info_profile_iv);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "官方手绘头像");
        Activity avatars = next(screen, AvatarActivity.class);
        // the drawn avatars' grid: the first one is taken and handed back
        ViewGroup grid = avatars.findViewById(R.id.hotAvatarRecyclerView);
        grid.getChildAt(0).findViewById(R.id.hot_avatar).performClick();
        ShadowActivity shadowAvatars = shadowOf(avatars);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowAvatars.getResultCode(), shadowAvatars.getResultIntent());
        click(screen, R.id.go_bind_page_btn);

        screen = next(screen, LNBindCodeActivity.class);
        type(screen, R.id.bind_code_et, partnerCode);
        ((LNEditText) screen.findViewById(R.id.bind_code_et)).getExtraActionBtn().performClick();
        clickInDialog(screen, "LNBindCodeDialog", R.id.bind_code_dialog_confirm_tv);

        MainActivity main = (MainActivity) next(screen, MainActivity.class);
        // the couple's profile, as the pairing left it
        assertEquals("Him", App.getInstance().getPersistence().userNickname());
        assertEquals("Her", App.getInstance().getPersistence().otherNickname());
        Object[][] tabs = {{R.id.tab_main_text_feed, WeFragment.class}, {R.id.tab_main_text_aiya, AiyaMainFragment.class},
                {R.id.tab_main_text_find, DiscoverFragment.class}, {R.id.tab_main_text_set, SettingFragment.class}};
        for (Object[] tab : tabs) {
            click(main, (Integer) tab[0]);
            idle();
            Fragment shown = main.getmContent();
            assertEquals(tab[1], shown.getClass());
            assertTrue(shown.isVisible());
        }
        // Started again with no main page alive (a new process), signed in and paired: the main page at once.
        MainActivity.INSTANCE = null;
        next(Robolectric.buildActivity(LoadActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void registerRefusesABadNumberAndPassword() throws Exception {
        Activity screen = registerScreen();
        type(screen, R.id.register_phone_et, "12345");
        ((LNEditText) screen.findViewById(R.id.register_verify_code_et)).getExtraActionBtn().performClick();
        waitFor(() -> "手机号12345不合法".equals(ShadowToast.getTextOfLatestToast()));
        screen = codeChecked(screen, "13900000004");
        type(screen, R.id.set_password_et, "12345");
        type(screen, R.id.verify_password_et, "12345");
        click(screen, R.id.go_set_info_page_btn);
        waitFor(() -> "密码至少需要六位".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.set_password_et, "secret1");
        type(screen, R.id.verify_password_et, "secret2");
        click(screen, R.id.go_set_info_page_btn);
        assertNotNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("setPassword"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnSignIn() throws Exception {
        registerPartner("13900000003");
        Activity screen = start();
        click(screen, R.id.login_bt);
        screen = next(screen, LNLoginActivity.class);
        type(screen, R.id.login_username_et, "13900000003");
        type(screen, R.id.login_password_et, "not-mine");
        click(screen, R.id.login_btn);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("password wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A second account registered through the app's own client; its bind code, as its owner would read it out. */
    private String registerPartner(String phone) throws Exception {
        SingleService single = RetrofitManager.SINGLETON.getSingleRetrofit("api.service.example").create(SingleService.class);
        String ua = InfoUtil.getUserAgent();
        single.checkTelephone(ua, new CheckTelephoneRequest(phone)).blockingGet();
        ((App) RuntimeEnvironment.getApplication()).getAppComponent().loveNoteApiServiceV3().verifyCode(new VerifyCodeParams(phone, "register", null)).blockingFirst();
        int code = server.backend.smsCode(phone);
        single.checkVerifyCode(ua, new CheckVerifyCodeRequest(phone, code)).blockingGet();
        UserRegisterResponse her = single.register(ua, new UserRegisterRequest(phone, code, UtilMethod.getMD5Str("secret2"),
                new AvatarInfo("127.0.0.1", "a.png", 64, 64), 2, "Her", "1996-06-01", 0)).blockingGet().body();
        return single.getBindCode(her.getAccessTokenInfo().getToken(), ua).blockingGet().body().getBindCode();
    }

    /**
     * The stand-in speaks plain HTTP, and the app uploads to https://up_host/key (UrlHelper.getHttpsUrl): Ion's client
     * reaches this machine's address without TLS, as a TLS-terminating proxy in front of the stand-in would.
     */
    public static void plainHttpsToThisMachine() {
        AsyncHttpClient client = Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient();
        client.insertMiddleware(new AsyncSocketMiddleware(client, "https", 443) {
            @Override
            public Cancellable getSocket(GetSocketData data) {
                return "127.0.0.1".equals(data.request.getUri().getHost()) ? super.getSocket(data) : null;
            }
        });
    }

    /** The launcher on a fresh install, the permission it asks for allowed; it opens sign-in/register. */
    public static Activity start() {
        Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        waitFor(() -> shadowOf(load).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest ask = shadowOf(load).getLastRequestedPermission();
        shadowOf(load.getApplication()).grantPermissions(ask.requestedPermissions);
        load.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        shadowOf(load).getNextStartedActivity();
        return next(load, LoginAndRegActivity.class);
    }

    private Activity registerScreen() {
        Activity screen = start();
        click(screen, R.id.register_bt);
        return next(screen, LNRegisterActivity.class);
    }

    /** The register screen with the number and the SMS code the stand-in sent to it; on to the password screen. */
    private Activity codeChecked(Activity screen, String phone) {
        type(screen, R.id.register_phone_et, phone);
        ((LNEditText) screen.findViewById(R.id.register_verify_code_et)).getExtraActionBtn().performClick();
        waitFor(() -> server.backend.smsCode(phone) != null);
        type(screen, R.id.register_verify_code_et, "" + server.backend.smsCode(phone));
        click(screen, R.id.go_set_password_page_btn);
        return next(screen, LNSetPasswordActivity.class);
    }

    /** Runs the main thread (timers too) while the app's io calls reach the stand-in, until the screen opens the next. */
    public static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void type(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        ((EditText) (field instanceof EditText ? field : field.findViewById(R.id.ln_edit_text_view))).setText(text);
    }

    public static void click(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        idle();
    }

    public static void clickInDialog(Activity screen, String tag, int id) {
        Fragment[] dialog = new Fragment[1];
        waitFor(() -> (dialog[0] = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag)) != null);
        Dialog d = ((DialogFragment) dialog[0]).getDialog();
        View v = d != null ? d.findViewById(id) : dialog[0].getView().findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle();
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable()) v = (View) v.getParent();
            v.performClick();
            idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
