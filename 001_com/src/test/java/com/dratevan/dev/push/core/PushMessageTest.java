package com.dratevan.dev.push.core;

import static org.junit.Assert.assertEquals;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A Mi push message becomes the app's PushMessage as the receiver hands it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushMessageTest {
    private static MiPushMessage mi(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setTitle("title");
        message.setDescription("description");
        message.setContent(content);
        return message;
    }

    @Test
    public void payloadOfAMiMessageIsReadAsASystemMessage() {
        PushMessage message = PushMessage.fromMiPushMessage(mi(
                "{\"title\":\"t\",\"text\":\"x\",\"url\":\"lovenote://messagecenter/open\",\"t\":10,\"c\":\"3\",\"id\":7,\"extra\":{\"a\":1}}"));

        assertEquals(PushMessage.PLATFORM_XIAOMI, message.getPlatform());
        assertEquals("t", message.getTitle());
        assertEquals("lovenote://messagecenter/open", message.getUrl());
        assertEquals(PushMessage.SYSTEM_MESSAGE, message.getT());
        assertEquals("3", message.getC());
        assertEquals(7, message.getId());
        // keys the payload leaves out keep their defaults
        assertEquals("", message.getMsg());
    }

    @Test
    public void messageWithoutAReadablePayloadKeepsItsTitleAndDescription() {
        PushMessage message = PushMessage.fromMiPushMessage(mi("not json"));

        assertEquals(PushMessage.PLATFORM_XIAOMI, message.getPlatform());
        assertEquals("title", message.getTitle());
        assertEquals("description", message.getText());
        assertEquals("", message.getUrl());
    }

    @Test
    public void explicitNullInThePayloadIsRejected() {
        PushMessage message = PushMessage.fromMiPushMessage(mi("{\"url\":null}"));

        assertEquals("title", message.getTitle());
        assertEquals("", message.getUrl());
    }
}
