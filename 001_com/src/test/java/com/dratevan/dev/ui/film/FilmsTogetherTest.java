package com.dratevan.dev.ui.film;

import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.ListView;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.rongcould.MessageType.LNCinemaMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.film.dlna.FilmRendererPlaying;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.rongchat.RongChatActivity;

import org.fourthline.cling.support.model.AVTransport;
import org.fourthline.cling.support.model.MediaInfo;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

/**
 * Films together, from the cinema page's call into the app: a film a film app casts to his phone is reported and
 * becomes his invite in the chat; she accepts it in hers and both load the film and keep a heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FilmsTogetherTest {

    @After
    public void signOut() throws Exception {
        EventBus.getDefault().post(new LogoutEvent());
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
        // the page's script asks for the film apps (DiDiBrowserAPI through the page's prompt)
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

        // she accepts his invite in her chat: her film loads (the invite info) and her heartbeat starts
        EventBus.getDefault().post(new LogoutEvent());
        drain(main);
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
        hers.pause().stop().destroy();
    }

    /** Forgets the screens and requests started so far (the started-activity queue is the app's, not a screen's). */
    private static void drain(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) {
            // a permission request the main page made, an earlier screen
        }
    }
}
