package com.dratevan.dev.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import com.dratevan.dev.net.body.CheckListItemBody;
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
import com.dratevan.dev.ui.account.AccountActivity;
import com.dratevan.dev.ui.account.ChangePasswordActivity;
import com.dratevan.dev.ui.account.ChangeTelephoneActivity;
import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivity;
import com.dratevan.dev.ui.activity.AvatarActivity;
import com.dratevan.dev.ui.activity.NewMsgNotifActivity;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.find.DiscoverFragment;
import com.dratevan.dev.ui.home.HomePathTest;
import com.dratevan.dev.ui.home.WeFragment;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.setting.AboutActivity;
import com.dratevan.dev.ui.setting.BirthdaySettingActivity;
import com.dratevan.dev.ui.setting.CaptureActivity;
import com.dratevan.dev.ui.setting.CustomerActivity;
import com.dratevan.dev.ui.setting.DraftActivity;
import com.dratevan.dev.ui.setting.IndividualActivity;
import com.dratevan.dev.ui.setting.InfoActivity;
import com.dratevan.dev.ui.setting.LoveTimeSettingActivity;
import com.dratevan.dev.ui.setting.SettingFragment;
import com.dratevan.dev.ui.start.load.LoadActivity;
import com.dratevan.dev.ui.start.login.LNBindCodeActivity;
import com.dratevan.dev.ui.start.login.LNLoginActivity;
import com.dratevan.dev.ui.start.login.LNRegisterActivity;
import com.dratevan.dev.ui.start.login.LNSetInfoActivity;
import com.dratevan.dev.ui.start.login.LNSetPasswordActivity;
import com.dratevan.dev.ui.start.login.RestoreHistoryActivity;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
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
    private static Path data;
    private static String partnerToken;

    @Before
    public void pointTheAppAtTheBackend() throws Exception {
        if (server == null) {
            data = Files.createTempDirectory("backend");
            server = new BackendServer(data);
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
        MainActivity main = pairedMainPage("13900000001", "13900000002");
        // the couple's profile, as the pairing left it, with the birthday picked in the picker
        assertEquals("Him", App.getInstance().getPersistence().userNickname());
        assertEquals("1970-01-02", App.getInstance().getPersistence().getUserInfo().getBirthday());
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
        // my avatar, at the address Discover's couple row loads it from, is the picture the stand-in keeps
        assertEquals(200, ((HttpURLConnection) new URL(App.getInstance().getPersistence().getBoyAvatarUrl()).openConnection()).getResponseCode());
        // Started again with no main page alive (a new process), signed in and paired: the main page at once.
        MainActivity.INSTANCE = null;
        next(Robolectric.buildActivity(LoadActivity.class).setup().get(), MainActivity.class);
    }

    /** The main page of a couple: the partner registers first, then this user through the app's screens, paired by her code. */
    private MainActivity pairedMainPage(String phone, String partnerPhone) throws Exception {
        String partnerCode = registerPartner(partnerPhone);
        plainHttpsToThisMachine();
        Activity screen = codeChecked(registerScreen(), phone);
        type(screen, R.id.set_password_et, "secret1");
        type(screen, R.id.verify_password_et, "secret1");
        click(screen, R.id.go_set_info_page_btn);

        screen = next(screen, LNSetInfoActivity.class);
        type(screen, R.id.set_info_nickname_et, "Him");
        click(screen, R.id.set_info_select_boy_iv);
        click(screen, R.id.set_info_birthday_tv);
        // the picker opens on 1970-01-01: a tap on the day wheel's lower row makes it the 2nd
        turnWheel(screen, "birthday", 2, true);
        clickInDialog(screen, "birthday", R.id.date_switch_frag_confirm_view);
        assertEquals("1970-01-02", text(screen, R.id.set_info_birthday_tv));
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
        assertEquals("帮助", text(screen, R.id.page_title_left_tv));
        assertEquals("切换账号", text(screen, R.id.page_title_right_tv));
        titleBarReads(screen, R.id.page_title_left_tv, R.id.page_title_tv, R.id.page_title_right_tv);
        type(screen, R.id.bind_code_et, partnerCode);
        ((LNEditText) screen.findViewById(R.id.bind_code_et)).getExtraActionBtn().performClick();
        clickInDialog(screen, "LNBindCodeDialog", R.id.bind_code_dialog_confirm_tv);

        return (MainActivity) next(screen, MainActivity.class);
    }

    /** Each row of the Me tab shows and opens its screen; our info shows the love date as the app parses it, and saves
     *  the love date and the partner's birthday that their pickers set. */
    @Test
    public void theMeTabOpensEachSettingAndOurInfoSavesABirthday() throws Exception {
        MainActivity main = pairedMainPage("13900000011", "13900000012");
        click(main, R.id.tab_main_text_set);
        Object[][] rows = {{R.id.my_account_layout, AccountActivity.class}, {R.id.my_individu_layout, IndividualActivity.class},
                {R.id.customer_service_layout, CustomerActivity.class}, {R.id.my_draft_layout, DraftActivity.class},
                {R.id.my_about_layout, AboutActivity.class}, {R.id.scan_layout, CaptureActivity.class},
                {R.id.new_notif_msg, NewMsgNotifActivity.class}, {R.id.recycle_bin, WebViewActivity.class}};
        for (Object[] row : rows) {
            assertTrue(main.findViewById((Integer) row[0]).getHeight() > 0);
            click(main, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main, R.id.my_ourinfo_layout);
        Activity info = next(main, InfoActivity.class);
        assertTrue(text(info, R.id.ourinfo_love_time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        click(info, R.id.ourinfo_love_time_layout);
        LoveTimeSettingActivity loveTime = (LoveTimeSettingActivity) next(info, LoveTimeSettingActivity.class);
        // the picker opens on the love date: a year earlier; the bar's back control saves it
        String before = text(loveTime, R.id.love_time_time_tv);
        turnWheel(loveTime, "LNDateSwitchPickerFragment", 0, false);
        clickInDialog(loveTime, "LNDateSwitchPickerFragment", R.id.date_switch_frag_confirm_view);
        String loveDate = text(loveTime, R.id.love_time_time_tv);
        assertEquals(Integer.parseInt(before.substring(0, 4)) - 1, Integer.parseInt(loveDate.substring(0, 4)));
        assertEquals(before.substring(4), loveDate.substring(4));
        click(loveTime, R.id.backable_actionbar_left_layout);
        assertTrue(loveTime.isFinishing());
        App app = App.getInstance();
        waitFor(() -> loveDate.equals(app.getAppComponent().loveNoteApiServiceV2().getUserProfile(app.getPersistence().userId(), 1, 0)
                .blockingFirst().getData().getLover().getFell_in_love_date()));

        click(info, R.id.ourinfo_ta_birthday_layout);
        BirthdaySettingActivity birthday = (BirthdaySettingActivity) next(info, BirthdaySettingActivity.class);
        // the picker opens on her birthday, 1996-06-01: a year earlier
        turnWheel(birthday, "LNDateSwitchPickerFragment", 0, false);
        clickInDialog(birthday, "LNDateSwitchPickerFragment", R.id.date_switch_frag_confirm_view);
        click(birthday, R.id.birthday_time_confirm_btn);
        waitFor(birthday::isFinishing);
        ShadowActivity shadowInfo = shadowOf(info);
        shadowInfo.receiveResult(shadowInfo.getNextStartedActivityForResult().intent, shadowOf(birthday).getResultCode(),
                shadowOf(birthday).getResultIntent());
        assertEquals("1995-06-01", text(info, R.id.ourinfo_ta_birthday_tv));
        assertNotEquals("1995-06-01", text(info, R.id.ourinfo_birthday_tv));
        assertEquals("1995-06-01", app.getAppComponent().loveNoteApiServiceV2().getUserProfile(app.getPersistence().userId(), 1, 0)
                .blockingFirst().getData().getUser().getFemale().getBirthday());
    }

    /** The account page: a new password, then a new phone number by the SMS code sent to it; the stand-in keeps both. */
    @Test
    public void theAccountPageChangesThePasswordAndThePhone() throws Exception {
        MainActivity main = pairedMainPage("13900000021", "13900000022");
        click(main, R.id.tab_main_text_set);
        click(main, R.id.my_account_layout);
        Activity account = next(main, AccountActivity.class);
        String token = App.getInstance().getPersistence().getAccessToken();
        click(account, R.id.account_change_pwd_layout);
        ChangePasswordActivity password = (ChangePasswordActivity) next(account, ChangePasswordActivity.class);
        type(password, R.id.change_pwd_old_et, "secret1");
        type(password, R.id.change_pwd_new_et, "secret9");
        password.verifyInput();
        waitFor(password::isFinishing);
        assertNotEquals(token, App.getInstance().getPersistence().getAccessToken());

        click(account, R.id.account_telephone_layout);
        Activity phone = next(account, ChangeTelephoneActivity.class);
        type(phone, R.id.bind_telephone, "13900000023");
        click(phone, R.id.bind_telephone_verify_code_button);
        waitFor(() -> server.backend.smsCode("13900000023") != null);
        type(phone, R.id.bind_telephone_verify_code, "" + server.backend.smsCode("13900000023"));
        type(phone, R.id.bind_telephone_password, "secret9");
        click(phone, R.id.bing_telephone_bind_button);
        waitFor(phone::isFinishing);
        assertEquals("13900000023", App.getInstance().getPersistence().getUserInfo().getTelephone());
        SingleService single = RetrofitManager.SINGLETON.getSingleRetrofit("api.service.example").create(SingleService.class);
        assertFalse(single.checkTelephone(InfoUtil.getUserAgent(), new CheckTelephoneRequest("13900000023")).blockingGet().isSuccessful());
        assertTrue(single.checkTelephone(InfoUtil.getUserAgent(), new CheckTelephoneRequest("13900000021")).blockingGet().isSuccessful());
        // 退出登录, the page's last row, scrolls into the window whole and asks before signing out
        assertTrue(seenWhole(account.findViewById(R.id.account_exit_layout)));
        click(account, R.id.account_exit_layout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> asked = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(asked, "确定退出登录？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, asked.size());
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

    /** Signing in stores this account's number and email (none), not those of an earlier sign-in. */
    @Test
    public void signingInStoresThisAccountsNumberAndEmail() throws Exception {
        pairedMainPage("13900000031", "13900000032");
        App.getInstance().getPersistence().setLastEmail("old@mail.example");
        App.getInstance().getPersistence().setLastTelephone("");
        Activity screen = Robolectric.buildActivity(LNLoginActivity.class).setup().get();
        type(screen, R.id.login_username_et, "13900000031");
        type(screen, R.id.login_password_et, "secret1");
        click(screen, R.id.login_btn);
        waitFor(() -> "13900000031".equals(App.getInstance().getPersistence().getLastTelephone()));
        assertEquals("", App.getInstance().getPersistence().getLastEmail());
    }

    /** A forgotten password is reset from sign-in by the SMS code sent to the number; the new one signs in. */
    @Test
    public void aForgottenPasswordIsResetByTheSmsCode() throws Exception {
        registerPartner("13900000051");
        Activity login = Robolectric.buildActivity(LNLoginActivity.class).setup().get();
        type(login, R.id.login_username_et, "13900000051");
        click(login, R.id.login_forget_password_tv);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机号");
        Activity reset = next(login, ForgetPasswordForTelephoneAccountActivity.class);
        click(reset, R.id.reset_password_verify_code_button);
        waitFor(() -> server.backend.smsCode("13900000051") != null);
        type(reset, R.id.reset_password_verify_code, "" + server.backend.smsCode("13900000051"));
        type(reset, R.id.reset_password, "secret7");
        click(reset, R.id.reset_password_button);
        waitFor(reset::isFinishing);
        type(login, R.id.login_password_et, "secret7");
        click(login, R.id.login_btn);
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    /** Broken up on the break-up page (Account, 解除关系), the recycle bin keeps the couple's checklist item and the
     *  app started again opens pairing; the same two pairing again are offered their records (the shipped product 18);
     *  paying stays unpaid. */
    @Test
    public void pairingAgainAfterABreakUpOffersTheRecords() throws Exception {
        MainActivity main = pairedMainPage("13900000041", "13900000042");
        App.getInstance().getAppComponent().loveNoteApiServiceV3()
                .createOrUpdateCheckListItem(2, new CheckListItemBody("a.png", false, "一起做饭", 0, null)).blockingFirst();
        click(main, R.id.tab_main_text_set);
        click(main, R.id.my_account_layout);
        Activity account = next(main, AccountActivity.class);
        click(account, R.id.account_remove_layout);
        WebViewActivity page = (WebViewActivity) next(account, WebViewActivity.class);
        tapPageButtons(page, "确认解除关系", "开始新的恋爱");
        bridge(page, "controlNavigator", "{\"action\":\"back\"}", "");
        waitFor(page::isFinishing);
        // the Me tab's recycle bin: the count of checklist items its page asks for
        drain(main);
        click(main, R.id.recycle_bin);
        WebViewActivity bin = (WebViewActivity) next(main, WebViewActivity.class);
        HttpURLConnection info = (HttpURLConnection) new URL(new URL(bin.getIntent().getStringExtra("url")),
                "/client/account/freeze/info").openConnection();
        info.setRequestProperty("access_token", tapPageButtons(bin));
        try (java.util.Scanner in = new java.util.Scanner(info.getInputStream(), "UTF-8")) {
            assertEquals(1, new org.json.JSONObject(in.useDelimiter("\\A").next()).getJSONObject("freeze_info").getInt("checklist_count"));
        }
        // started again (a new process), the app asks for the account's state and opens pairing
        MainActivity.INSTANCE = null;
        Activity screen = next(Robolectric.buildActivity(LoadActivity.class).setup().get(), LNBindCodeActivity.class);
        String code = RetrofitManager.SINGLETON.getSingleRetrofit("api.service.example").create(SingleService.class)
                .getBindCode(partnerToken, InfoUtil.getUserAgent()).blockingGet().body().getBindCode();
        type(screen, R.id.bind_code_et, code);
        ((LNEditText) screen.findViewById(R.id.bind_code_et)).getExtraActionBtn().performClick();
        clickInDialog(screen, "LNBindCodeDialog", R.id.bind_code_dialog_confirm_tv);
        Activity restore = next(screen, RestoreHistoryActivity.class);
        assertEquals("返回", text(restore, R.id.page_title_left_tv));
        titleBarReads(restore, R.id.page_title_left_tv, R.id.page_title_tv);
        waitFor(() -> text(restore, R.id.restore_history_pay_btn).startsWith("18元"));
        click(restore, R.id.restore_history_pay_btn);
        clickInDialog(restore, "pay_method_choose_dialog", R.id.ln_pay_method_choose_dialog_ali_container);
        idle();
        assertNull(((FragmentActivity) restore).getSupportFragmentManager().findFragmentByTag("RestoreHistorySuccessDialog"));
        assertFalse(restore.isFinishing());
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
        partnerToken = her.getAccessTokenInfo().getToken();
        return single.getBindCode(partnerToken, ua).blockingGet().body().getBindCode();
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

    /**
     * A tap on each named button of a stand-in's page as its script runs it (the web view here runs no script): the
     * token from the app's bridge (getUserInfo, answered through the page's callback), then the POST the button names.
     * Gives the token back, for what else the page's script asks.
     */
    public static String tapPageButtons(WebViewActivity page, String... buttons) throws Exception {
        idle();
        // the page fills the screen below its title, with no error art over it
        View web = page.findViewById(R.id.ptr_webview);
        assertTrue(web.isShown() && web.getHeight() > page.getWindow().getDecorView().getHeight() / 2
                && !page.findViewById(R.id.animated_svg_view).isShown());
        String url = page.getIntent().getStringExtra("url");
        String html;
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            html = in.useDelimiter("\\A").next();
        }
        bridge(page, "getUserInfo", "{}", "onUser");
        String answer = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onUser('") && answer.endsWith("')"));
        String token = new org.json.JSONObject(answer.substring("javascript:onUser('".length(), answer.length() - 2))
                .getJSONObject("data").getString("access_token");
        for (String button : buttons) {
            java.util.regex.Matcher tap = java.util.regex.Pattern.compile("onclick=\"post\\('([^']+)'\\)\"[^>]*>" + button + "<").matcher(html);
            tap.find();
            HttpURLConnection post = (HttpURLConnection) new URL(new URL(url), tap.group(1)).openConnection();
            post.setRequestMethod("POST");
            post.setRequestProperty("access_token", token);
            post.getResponseCode();
        }
        return token;
    }

    /** A page's call into the app's bridge (DiDiBrowserAPI), as the bridge's script passes it through prompt(). */
    public static void bridge(WebViewActivity page, String method, String param, String callback) {
        org.json.JSONArray args = new org.json.JSONArray().put(param).put(callback).put("");
        String call = "{\"method\":\"" + method + "\",\"types\":[\"S\",\"S\",\"S\"],\"args\":" + args + "}";
        shadowOf(page.webView).getWebChromeClient().onJsPrompt(page.webView, page.getIntent().getStringExtra("url"), call, "",
                new android.webkit.JsPromptResult(result -> { }));
        idle();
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
        // the app's queue may still hold the main page's permission request, which has no component
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Forgets the screens and requests started so far (the started-activity queue is the app's, not a screen's). */
    public static void drain(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) {
            // a permission request the main page made, an earlier screen
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The title bar's words, left to right on one row, each readable on the window's ground, the title in the middle. */
    private static void titleBarReads(Activity screen, int... words) {
        View ground = screen.getWindow().getDecorView();
        int[] at = new int[2];
        int end = 0, top = -1;
        for (int id : words) {
            TextView word = screen.findViewById(id);
            word.getLocationInWindow(at);
            assertTrue(word.isShown() && word.getWidth() > 0 && at[0] >= end && (top < 0 || at[1] == top));
            assertTrue(HomePathTest.contrast(word, ground) >= 4.5);
            if (id == R.id.page_title_tv) assertEquals(ground.getWidth(), 2 * at[0] + word.getWidth(), 1);
            end = at[0] + word.getWidth();
            top = at[1];
        }
        assertTrue(end <= ground.getWidth());
    }

    /** Has the view's scrolling parents bring it into the window, and tells if it is then seen whole. */
    public static boolean seenWhole(View v) {
        idle();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        Rect seen = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && seen.width() == v.getWidth();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        ((EditText) (field instanceof EditText ? field : field.findViewById(R.id.ln_edit_text_view))).setText(text);
    }

    public static void click(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        idle();
    }

    /** Turns a wheel of the date picker (0 year, 1 month, 2 day) by one, as a tap on its lower or upper row does. */
    public static void turnWheel(Activity screen, String tag, int wheel, boolean later) {
        Fragment[] picker = new Fragment[1];
        waitFor(() -> (picker[0] = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag)) != null);
        Dialog dialog = ((DialogFragment) picker[0]).getDialog();
        View w = ((ViewGroup) dialog.findViewById(R.id.date_switch_frag_date_picker)).getChildAt(wheel);
        float x = w.getWidth() / 2f, y = later ? w.getHeight() * 5 / 6f : w.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // the wheel turns in the frames the window draws, which Robolectric leaves undrawn: they are drawn here
        View decor = dialog.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            decor.draw(new Canvas(frame));
        }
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
