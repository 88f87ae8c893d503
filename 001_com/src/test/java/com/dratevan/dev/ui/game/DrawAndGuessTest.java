package com.dratevan.dev.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.stub.backend.BackendServer;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.dialog.GameMidResultDialog;
import com.dratevan.dev.ui.dialog.GamePickDialog;
import com.dratevan.dev.ui.dialog.GameWaitDialog;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.rong.imlib.model.Message;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Draw-and-guess between the two users, each in her own chat screen: her invite, his accept, both ready, she picks a
 * word and draws while he waits, he sees her drawing and types the word, and both see the round's result.
 * One device stands in for two phones: the users take turns signing in (the Rongcloud stand-in hands each her
 * messages when she connects), each keeps her chat screen open, and the game's app-wide singletons and statics
 * (GuessManager, GuessGameManager), which each phone holds for itself, are put back as that user's phone left them.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawAndGuessTest {
    private static BackendServer server;
    private static String backend;
    private final OkHttpClient http = new OkHttpClient();
    private Phone current;
    private final List<Phone> phones = new ArrayList<>();
    /** The game's app-wide state as the test found it, put back after it. */
    private Map<Field, Object> found;

    /** One user's phone: her account, her chat screen and her game state. */
    private final class Phone {
        Object[] account, partner;
        int couple;
        ActivityController<RongChatActivity> chat;
        Map<Field, Object> game = fresh();
        RCHelper rong;

        RongChatActivity screen() {
            return chat.get();
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(Files.createTempDirectory("backend"));
        backend = "http://127.0.0.1:" + server.start(0);
        System.setProperty("lovenote.backend", backend);
        AppStatics.reset();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        server.stop();
        System.clearProperty("lovenote.backend");
        AppStatics.reset();
    }

    @Before
    public void machineTime() throws Exception {
        found = save();
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
    }

    @After
    public void signOut() throws Exception {
        closeDialogs();
        for (Phone phone : phones) if (phone.chat != null) phone.chat.pause().stop().destroy();
        closeDialogs();
        if (App.getInstance().isUserLoggedIn()) EventBus.getDefault().post(new LogoutEvent());
        // this test's App would otherwise sign in again on a later test's LoginEvent
        EventBus.getDefault().unregister(App.getInstance());
        restore(found);
        AppStatics.reset();
    }

    /** The game's dialogs still up, and the one the closed chat screen asks on the way out, closed with it. */
    private static void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    @Test
    public void sheDrawsTheWordShePickedAndHeGuessesItInTheChat() throws Exception {
        Object[] him = register("13900000101"), her = register("13900000102");
        int couple = pair(him, her);
        Phone hers = new Phone(), his = new Phone();
        phones.addAll(Arrays.asList(hers, his));
        hers.account = her;
        hers.partner = his.account = him;
        his.partner = her;
        hers.couple = his.couple = couple;

        // her invite from the chat screen's game entry
        use(hers, true);
        ChatTarget toHim = ChatTarget.of(String.valueOf(him[0]));
        waitFor(() -> sent(hers.rong.getMessages(toHim, Long.MAX_VALUE, 20), "LN:GusMsg"));

        // he accepts it and is ready
        use(his, false);
        waitFor(() -> row(his.screen(), R.id.game_btnright) != null);
        row(his.screen(), R.id.game_btnright).performClick();
        assertEquals(View.VISIBLE, his.screen().findViewById(R.id.prepare_game).getVisibility());
        his.screen().findViewById(R.id.ready_to_draw).performClick();
        idle();

        // she sees his accept in her game panel and is ready too
        use(hers, false);
        waitFor(() -> hers.screen().findViewById(R.id.prepare_game).getVisibility() == View.VISIBLE
                && hers.screen().findViewById(R.id.ready_to_draw).getVisibility() == View.VISIBLE);
        hers.screen().findViewById(R.id.ready_to_draw).performClick();
        idle();
        // her screen keeps the CPU awake for the game
        PowerManager.WakeLock herLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(herLock.isHeld());

        // both ready: his app gets the game's words and starts it; he guesses first and waits
        use(his, false);
        waitFor(() -> GuessManager.lastOperation == GuessManager.OP_START);
        advanceUntil(() -> ShadowDialog.getLatestDialog() instanceof GameWaitDialog
                && ShadowDialog.getLatestDialog().isShowing());

        // she draws first: she picks one of the two words and draws it
        use(hers, false);
        advanceUntil(() -> ShadowDialog.getLatestDialog() instanceof GamePickDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog pick = ShadowDialog.getLatestDialog();
        String word = ((TextView) pick.findViewById(R.id.game_choose_one)).getText().toString();
        pick.findViewById(R.id.game_choose_one).performClick();
        waitFor(() -> !pick.isShowing());
        assertEquals(View.VISIBLE, hers.screen().findViewById(R.id.game_layout).getVisibility());
        assertEquals("请画:" + word, ((TextView) hers.screen().findViewById(R.id.game_title)).getText().toString());
        MyPaintView canvas = hers.screen().findViewById(R.id.paint_view);
        layout(hers.screen());
        touch(canvas, MotionEvent.ACTION_DOWN, 40, 40);
        touch(canvas, MotionEvent.ACTION_MOVE, 60, 80);
        touch(canvas, MotionEvent.ACTION_UP, 120, 160);

        // he sees her drawing and types the word
        use(his, false);
        waitFor(() -> his.screen().findViewById(R.id.game_layout).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        MyPaintView hisCanvas = his.screen().findViewById(R.id.paint_view);
        waitFor(() -> hisCanvas.getDrawList().size() == 1);
        // he taps quit but cancels it, and plays on
        his.screen().findViewById(R.id.game_quit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        ((EditText) his.screen().findViewById(R.id.et_sendmessage)).setText(word);
        his.screen().findViewById(R.id.btn_send).performClick();
        ChatTarget toHer = ChatTarget.of(String.valueOf(her[0]));
        waitFor(() -> sent(his.rong.getMessages(toHer, Long.MAX_VALUE, 20), "LN:TxtMsg"));

        // his word is right: her round ends and so does his
        use(hers, false);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameMidResultDialog);
        assertEquals("猜对了,你的画工太牛了", result());
        use(his, false);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameMidResultDialog);
        assertEquals("猜对了,你太聪明了", result());

        // she quits the game and confirms it: her screen lets the CPU sleep again
        use(hers, false);
        hers.screen().findViewById(R.id.game_quit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !herLock.isHeld());
    }

    private static String result() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_game_mid_result_one)).getText().toString();
    }

    /** The latest message of the chat is one of this kind, sent. */
    private static boolean sent(List<MessageType> rows, String className) {
        return !rows.isEmpty() && className.equals(rows.get(0).getClazz_name())
                && rows.get(0).getSend_status() == Message.SentStatus.SENT.getValue();
    }

    /**
     * Hands the device to this phone: the other user signs out and her screen stops listening, this user's game
     * state comes back, she signs in with her chat screen open (opened now, by the game's invite entry if asked)
     * and connects, and the stand-in hands her what waited for her.
     */
    private void use(Phone phone, boolean invite) throws Exception {
        if (current != null) {
            current.game = save();
            EventBus.getDefault().unregister(current.screen());
            EventBus.getDefault().post(new LogoutEvent());
        }
        restore(phone.game);
        AppPreferences user = App.getInstance().getPersistence();
        user.setUserInfo(new Gson().fromJson("{\"id\":" + phone.account[0] + ",\"telephone\":\"1390000\"}", UserType.class));
        user.setOtherInfo(new Gson().fromJson("{\"id\":" + phone.partner[0] + "}", UserType.class));
        user.setLoverInfo(new Gson().fromJson("{\"id\":" + phone.couple + "}", LoverType.class));
        Oauth2Type oauth = new Oauth2Type();
        oauth.setToken((String) phone.account[1]);
        user.setOauthInfo(oauth);
        EventBus.getDefault().post(new LoginEvent((Integer) phone.account[0]));
        if (phone.chat == null) {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            if (invite) PageNavigator.openChatPageAndGameInvite(from);
            else PageNavigator.openChatPage(from);
            phone.chat = Robolectric.buildActivity(RongChatActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        } else {
            EventBus.getDefault().register(phone.screen());
        }
        current = phone;
        phone.rong = App.getInstance().getUserComponent().rongHelper();
        waitFor(() -> phone.rong.getConnected());
        idle();
    }

    /** The game's app-wide state as this phone holds it now. */
    private static Map<Field, Object> save() throws Exception {
        Map<Field, Object> state = new HashMap<>();
        for (Class<?> c : new Class<?>[]{GuessManager.class, GuessGameManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    state.put(f, copy(f.get(null)));
                }
            }
        }
        return state;
    }

    /** A phone that has not played yet: no game singletons, nothing stored. */
    private static Map<Field, Object> fresh() {
        try {
            Map<Field, Object> state = save();
            List<String> none = Arrays.asList("instance", "preferences", "prefs", "listener", "guessTypes", "guessAnswer");
            state.replaceAll((f, v) -> none.contains(f.getName()) ? null : v instanceof StringBuffer ? new StringBuffer()
                    : f.getName().equals("lastOperation") ? GuessManager.OP_IDLE : v);
            return state;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void restore(Map<Field, Object> state) throws Exception {
        for (Map.Entry<Field, Object> e : state.entrySet()) e.getKey().set(null, copy(e.getValue()));
    }

    private static Object copy(Object value) {
        if (value instanceof StringBuffer) return new StringBuffer((StringBuffer) value);
        return value instanceof Object[] ? ((Object[]) value).clone() : value;
    }

    /** The chat list's view of this id in the newest row that has it. */
    private static View row(RongChatActivity chat, int id) {
        ListView list = chat.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) return view;
        }
        return null;
    }

    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the state, running what the main thread has due without moving its clock (the game's timers). */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Moves the main thread's clock on in the game's steps until the state comes (a dialog the game shows later). */
    private static void advanceUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Registers an account (SMS code, then registration) and returns {kiwi user id, access token}. */
    private Object[] register(String phone) throws Exception {
        post("/api.lovenote.example/api/v3/account/verify_code/", "{\"telephone\":\"" + phone + "\",\"source\":\"register\"}");
        JsonObject r = post("/client/account/single/telephone/registered/", "{\"telephone\":\"" + phone
                + "\",\"verification_code\":" + server.backend.smsCode(phone) + ",\"password\":\"secret1\",\"gender\":1}");
        return new Object[]{r.get("kiwi_user_id").getAsInt(), r.getAsJsonObject("token").get("token").getAsString()};
    }

    /** Pairs the two accounts by her bind code, as the bind screen does; returns the couple's id. */
    private int pair(Object[] him, Object[] her) throws Exception {
        Request code = new Request.Builder().url(backend + "/client/account/single/bind_code/?access_token=" + her[1]).build();
        String bindCode;
        try (okhttp3.Response response = http.newCall(code).execute()) {
            bindCode = new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("bind_code")
                    .get("bind_code").getAsString();
        }
        return post("/client/account/single/bind/", "{\"access_token\":\"" + him[1] + "\",\"bind_code\":\"" + bindCode
                + "\"}").getAsJsonObject("user_info").getAsJsonObject("male_user_info").get("kiwi_lover_id").getAsInt();
    }

    private JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(backend + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            assertTrue(response.isSuccessful());
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
