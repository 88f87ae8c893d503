package com.dratevan.dev.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dratevan.dev.event.ClearNotificationsEvent;
import com.dratevan.dev.event.NotifySystemEvent;
import com.dratevan.dev.event.RefreshMessagesEvent;
import com.dratevan.dev.push.xiaomi.MiPushMessageReceiver;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.start.load.LoadActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A Mi push message goes through the push service to the app's receiver, which tells the screens by events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRoutingTest {
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final Application context = RuntimeEnvironment.getApplication();

    @Subscribe
    public void on(RefreshMessagesEvent event) {
        events.add("refresh");
    }

    @Subscribe
    public void on(ClearNotificationsEvent event) {
        events.add("clear");
    }

    @Subscribe
    public void on(NotifySystemEvent event) {
        events.add("system " + event.getContent() + " " + event.getTitle());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static MiPushMessage mi(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        return message;
    }

    /** Hands the message to the receiver as the Mi SDK does, and runs the service it starts. */
    private List<Object> arrive(int expected, String content) throws InterruptedException {
        events.clear();
        new MiPushMessageReceiver().onNotificationMessageArrived(context, mi(content));
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(PushIntentService.class, intent).create().get().onHandleIntent(intent);
        // the receiver posts its events a second later, off the main thread
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 1300
                || (events.size() < expected && System.currentTimeMillis() - start < 5000)) {
            Thread.sleep(50);
        }
        return events;
    }

    @Test
    public void arrivedMessagesPostTheEventsTheirTypeAndUrlAsk() throws InterruptedException {
        assertEquals(List.of("refresh", "system 3 lovenote://openaiya"),
                arrive(2, "{\"t\":10,\"c\":\"3\",\"url\":\"lovenote://openaiya\"}"));
        // not a system message: the first word of the url that matches wins
        assertEquals(List.of("clear"), arrive(1, "{\"t\":1,\"url\":\"lovenote://openaiya/messagecenter\"}"));
        assertEquals(List.of("refresh"), arrive(1, "{\"t\":1,\"url\":\"lovenote://messagecenter\"}"));
        assertEquals(List.of(), arrive(0, "{\"t\":1,\"url\":\"lovenote://note\"}"));
    }

    @Test
    public void clickedMessageOpensItsUrlInTheStartScreenWhenTheMainScreenIsGone() {
        MainActivity.INSTANCE = null;
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        receiver.onNotificationMessageClicked(context, mi("{\"url\":\"lovenote://messagecenter/open\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(context).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent open = shadowOf(context).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(LoadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("lovenote://messagecenter/open", open.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // a message without a url opens nothing
        receiver.onNotificationMessageClicked(context, mi("{\"t\":1}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
