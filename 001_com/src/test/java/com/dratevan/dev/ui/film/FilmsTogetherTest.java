package com.dratevan.dev.ui.film;

import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.event.CommandEvent;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpEndType;
import com.dratevan.dev.rongcould.MessageType.LNCinemaMessage;
import com.dratevan.dev.rongcould.MessageType.LNCommandMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.film.dlna.FilmRendererPlaying;
import com.dratevan.dev.ui.film.widget.FilmVideo;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.google.gson.Gson;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.MediaInfo;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Films together, from the cinema page's call into the app: a film a film app casts to his phone is reported and
 * becomes his invite in the chat; she accepts it in hers and both load the film and keep a heartbeat. Back later while
 * she watches, he is asked to join, syncs to her and loads the film at her position. One device stands in for two
 * phones as in DrawAndGuessTest: the users take turns signing in, each phone keeping its film state.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FilmsTogetherTest {

    /** The screens left open for the phones' turns, closed after the test. */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** Each phone's account and film state while the other user has the device, by telephone. */
    private final Map<String, Object[]> accounts = new HashMap<>();
    private String current;
    private Map<Field, Object> found;

    @Before
    public void keepFilmState() throws Exception {
        found = film();
    }

    @After
    public void signOut() throws Exception {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        EventBus.getDefault().post(new LogoutEvent());
        EventBus.getDefault().unregister(App.getInstance());
        if (Couple.data != null) Files.deleteIfExists(Couple.data.resolve("contents.json"));
        restore(found);
        AppStatics.reset();
    }

    private static LNMessage lastMessage(RongChatActivity chat) {
        ListView list = chat.findViewById(R.id.list);
        return (LNMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void aFilmCastToHisPhoneIsHisInviteAndSheWatchesItWithHim() throws Exception {
        MainActivity main = Couple.signIn();
        // what the launcher asked for at the start, allowed (the sign-in screen asks again for it otherwise)
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        drain(main);
        PageNavigator.openCinemaPage(main);
        Intent pageIntent = shadowOf(main).getNextStartedActivity();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, pageIntent).setup();
        // the page's button asks for the film apps (DiDiBrowserAPI through the page's prompt)
        ShadowWebView web = shadowOf(page.get().webView);
        web.getWebChromeClient().onJsPrompt(page.get().webView, pageIntent.getStringExtra("url"),
                "{\"method\":\"openVideoAppsSheet\",\"types\":[\"S\",\"S\",\"S\"],\"args\":[\"{}\",\"open\",\"1\"]}", "",
                new JsPromptResult(result -> { }));
        waitFor(() -> page.get().getSupportFragmentManager().findFragmentByTag("FilmAppBottomSheetFragment") != null);

        // a film app casts its film to the phone: the renderer enters its playing state
        AVTransport transport = new AVTransport();
        transport.setMediaInfo(new MediaInfo("http://127.0.0.1/films/holiday.mp4",
                "<DIDL-Lite xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><item><dc:title>Roman Holiday</dc:title></item></DIDL-Lite>"));
        new FilmRendererPlaying(transport).onEntry();
        drain(main);
        page.pause().resume();
        Intent toChat = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull(toChat);
        ActivityController<RongChatActivity> his = Robolectric.buildActivity(RongChatActivity.class, toChat).setup();
        waitFor(() -> lastMessage(his.get()).getContent() instanceof LNCinemaMessage);
        LNCinemaMessage invite = (LNCinemaMessage) lastMessage(his.get()).getContent();
        assertEquals("Roman Holiday", invite.getDesc());
        his.pause().stop().destroy();
        page.pause().stop().destroy();
        accounts.put(Couple.myPhone, account());

        // she accepts his invite in her chat: her film loads (the invite info) and her heartbeat starts
        EventBus.getDefault().post(new LogoutEvent());
        MainActivity herMain = Couple.signInAs(Couple.partnerPhone);
        drain(herMain);
        PageNavigator.openChatPage(herMain);
        ActivityController<RongChatActivity> hers =
                Robolectric.buildActivity(RongChatActivity.class, shadowOf(herMain).getNextStartedActivity()).setup();
        waitFor(() -> lastMessage(hers.get()).getContent() instanceof LNCinemaMessage);
        ListView list = hers.get().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.film_invite_accept_tv).performClick();
        waitFor(() -> hers.get().getSupportFragmentManager().findFragmentByTag("startTag") != null);
        assertEquals(invite.getVideo_id(), CinemaHeartBeatManager.SINGLETON.getBufferedPosition());
        assertEquals(invite.getRecord_id(), CinemaHeartBeatManager.SINGLETON.getPlayPosition());
        // the loading animation played, her film panel shows the film
        waitFor(() -> hers.get().getSupportFragmentManager().findFragmentByTag("startTag") == null);
        assertEquals(View.VISIBLE, hers.get().findViewById(R.id.film_playing_container).getVisibility());
        // in full screen she picks the next film on the end view: the cinema page opens once full screen is left
        FilmVideo player = hers.get().findViewById(R.id.film_playing_player);
        player.getFullscreenButton().performClick();
        player.getFullWindowPlayer().findViewById(R.id.end_view_next_tv).performClick();
        player.getFullWindowPlayer().getFullscreenButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebViewActivity.class.getName(), shadowOf(hers.get()).getNextStartedActivity().getComponent().getClassName());
        screens.add(hers);

        // she still watches when he opens the app again (films together on): his main page's sync meets her answer
        Files.write(Couple.data.resolve("contents.json"),
                "{\"content_list\":[{\"scene\":\"lover_movie_switch\",\"content\":\"on\"}]}".getBytes());
        current = Couple.partnerPhone;
        turn(Couple.myPhone, hers.get(), null);
        ActivityController<MainActivity> main2 = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main2);
        MainActivity hisMain = main2.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        String syn = "\"SYN\":" + film("lastSyncSeq");
        until(() -> waiting("CinemaHeartBeat", syn));
        turn(Couple.partnerPhone, null, hers.get());
        until(() -> waiting("CinemaHeartBeatACK", ""));
        // her answer is his join dialog; he joins, and in his chat syncs to her
        turn(Couple.myPhone, hers.get(), null);
        until(() -> hisMain.getSupportFragmentManager().findFragmentByTag("oneHeartFilm") != null);
        drain(hisMain);
        choose(hisMain, "oneHeartFilm");
        ActivityController<RongChatActivity> joined =
                Robolectric.buildActivity(RongChatActivity.class, shadowOf(hisMain).getNextStartedActivity()).setup();
        screens.add(joined);
        until(() -> joined.get().getSupportFragmentManager().findFragmentByTag("filmSync") != null);
        choose(joined.get(), "filmSync");
        until(() -> waiting("CinemaOpSyncRequest", ""));
        // her phone sends her position, his film loads at it
        turn(Couple.partnerPhone, joined.get(), hers.get());
        until(() -> waiting("CinemaOpSyncACK", ""));
        turn(Couple.myPhone, hers.get(), joined.get());
        until(() -> joined.get().getSupportFragmentManager().findFragmentByTag("startTag") != null);
        assertEquals(invite.getVideo_id(), CinemaHeartBeatManager.SINGLETON.getBufferedPosition());
        assertTrue(joined.get().getSupportFragmentManager().findFragmentByTag("startTag").requireArguments()
                .getLong("position") >= 0);
        // her film ends while he watches in full screen; he ends watching: his film panel closes once full screen is left
        // his player prepares the stream (a 90-minute film), so his watch counts as started
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5400000, 0));
        waitFor(() -> joined.get().getSupportFragmentManager().findFragmentByTag("startTag") == null);
        FilmVideo hisPlayer = joined.get().findViewById(R.id.film_playing_player);
        hisPlayer.getFullscreenButton().performClick();
        EventBus.getDefault().post(new CommandEvent(new LNCommandMessage("CinemaOpEnd",
                new Gson().toJson(new CMDCinemaOpEndType(invite.getVideo_id(), invite.getRecord_id())))));
        until(() -> joined.get().getSupportFragmentManager().findFragmentByTag("otherEnd") != null);
        ((DialogFragment) joined.get().getSupportFragmentManager().findFragmentByTag("otherEnd")).getDialog()
                .findViewById(R.id.two_choices_dialog_0_tv).performClick();
        hisPlayer.getFullWindowPlayer().getFullscreenButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, joined.get().findViewById(R.id.film_playing_container).getVisibility());
    }

    /** Picks the second choice (join, sync) of the two-choices dialog of this tag. */
    private static void choose(FragmentActivity screen, String tag) {
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.two_choices_dialog_1_tv).performClick();
    }

    /**
     * Hands the device to this user: the one leaving signs out, her chat screen stops listening, her account and film
     * state (the heartbeat manager's, each phone's own) are kept; this user's come back, she signs in as the app does
     * (her account stored, then the LoginEvent) and connects, the stand-in hands her what waited, and her chat screen
     * listens again. The main thread's clock stays: what answers a sync comes within its timeout.
     */
    @SuppressWarnings("unchecked")
    private void turn(String phone, RongChatActivity leaving, RongChatActivity back) throws Exception {
        accounts.put(current, account());
        if (leaving != null) EventBus.getDefault().unregister(leaving);
        EventBus.getDefault().post(new LogoutEvent());
        Object[] account = accounts.get(phone);
        AppPreferences user = App.getInstance().getPersistence();
        user.setUserInfo((UserType) account[0]);
        user.setOtherInfo((UserType) account[1]);
        user.setLoverInfo((LoverType) account[2]);
        user.setOauthInfo((Oauth2Type) account[3]);
        restore((Map<Field, Object>) account[4]);
        if (back != null) EventBus.getDefault().register(back);
        current = phone;
        EventBus.getDefault().post(new LoginEvent(((UserType) account[0]).getId()));
        until(() -> App.getInstance().getUserComponent().rongHelper().getConnected());
    }

    /** The signed-in user's account as signing in stored it, and her phone's film state. */
    private static Object[] account() throws Exception {
        AppPreferences user = App.getInstance().getPersistence();
        return new Object[]{user.getUserInfo(), user.getOtherInfo(), user.getLoverInfo(), user.getOauthInfo(), film()};
    }

    /** Waits for the state, running what the main thread has due without moving its clock. */
    private static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The film state of the phone now in use: the heartbeat manager's fields but its timer. */
    private static Map<Field, Object> film() throws Exception {
        Map<Field, Object> state = new HashMap<>();
        for (Field f : CinemaHeartBeatManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("heartBeatTask")) {
                f.setAccessible(true);
                state.put(f, f.get(CinemaHeartBeatManager.SINGLETON));
            }
        }
        return state;
    }

    private static Object film(String name) throws Exception {
        for (Map.Entry<Field, Object> e : film().entrySet()) if (e.getKey().getName().equals(name)) return e.getValue();
        throw new AssertionError(name);
    }

    private static void restore(Map<Field, Object> state) throws Exception {
        for (Map.Entry<Field, Object> e : state.entrySet()) e.getKey().set(CinemaHeartBeatManager.SINGLETON, e.getValue());
    }

    /** The Rongcloud stand-in holds this command for the partner of the user signed in: it left the phone. */
    @SuppressWarnings("unchecked")
    private static boolean waiting(String action, String extPart) {
        try {
            Field pending = RongIMClient.class.getDeclaredField("pending");
            pending.setAccessible(true);
            String partner = String.valueOf(App.getInstance().getUserComponent().userPreferences().getLoverId());
            synchronized (RongIMClient.class) {
                for (Message m : ((Map<String, List<Message>>) pending.get(null)).getOrDefault(partner, new ArrayList<>())) {
                    if (m.getContent() instanceof LNCommandMessage && action.equals(((LNCommandMessage) m.getContent())
                            .getAction()) && ((LNCommandMessage) m.getContent()).getExt().contains(extPart)) return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
