package com.dratevan.dev.ui.rongchat;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dratevan.dev.rongcould.MessageType.LNBaseMessage;
import com.dratevan.dev.rongcould.MessageType.LNCinemaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** The film invite the chat sends as a Rong message: its JSON form and how a received one is read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageEncodingTest {

    @Test
    public void cinemaMessageRoundTripsWithItsHashAndAnEmptyDescIsTheNullMark() {
        LNCinemaMessage sent = new LNCinemaMessage(1700000000L, 0, 42, 9, "", 1);
        assertEquals(LNBaseMessage.LNNULL, sent.getDesc());

        LNCinemaMessage received = new LNCinemaMessage(sent.encode());
        assertEquals(1700000000L, received.getCreate_time());
        assertEquals(42, received.getVideo_id());
        assertEquals(9, received.getRecord_id());
        assertEquals(1, received.getStatus());
        assertEquals(LNBaseMessage.LNNULL, received.getDesc());
        assertEquals(sent.getLNHashValue(), received.getLNHashValue());
    }

    @Test
    public void decodingStopsAtTheFirstMissingKey() {
        LNCinemaMessage received = new LNCinemaMessage(
                "{\"create_time\":5,\"status\":2,\"video_id\":7}".getBytes(StandardCharsets.UTF_8));
        assertEquals(2, received.getStatus());
        // desc is missing, so video_id after it is not read.
        assertEquals(0, received.getVideo_id());
    }
}
