package com.dratevan.dev.ui.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dratevan.dev.event.CinemaAckEvent;
import com.dratevan.dev.event.CinemaStatusEvent;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaHeartBeatACKType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaHeartBeatType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Watching together: the partner's heartbeat is reported with its status; an ACK that answers no request is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CinemaHeartBeatTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onStatus(CinemaStatusEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onAck(CinemaAckEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void partnersHeartBeatIsReportedWithItsStatus() {
        CinemaHeartBeatManager.SINGLETON.onHeartBeatReceived(new CMDCinemaHeartBeatType(3, 4100));

        assertEquals(3, CinemaHeartBeatManager.SINGLETON.getStatus());
        assertEquals(1, events.size());
        CinemaStatusEvent event = (CinemaStatusEvent) events.get(0);
        assertFalse(event.isShow());
        assertEquals(3, event.getStatus());
        assertEquals(-1, event.getRecordId());
    }

    @Test
    public void ackThatAnswersNoPendingRequestPostsNothing() {
        CinemaHeartBeatManager.SINGLETON.onHeartBeatAckReceived(new CMDCinemaHeartBeatACKType(9, 2, 5, 77));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, CinemaHeartBeatManager.SINGLETON.getStatus());
        assertTrue(events.isEmpty());
    }
}
