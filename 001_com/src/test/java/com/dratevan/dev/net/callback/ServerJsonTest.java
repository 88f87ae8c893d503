package com.dratevan.dev.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratevan.dev.common.ApplicationJsonAdapterFactory;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.util.database.AiyaMessage;
import com.dratevan.dev.util.database.NotifyMessage;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import org.junit.Test;

/** The server's JSON shapes through the checked-in adapters, with Moshi built as the app builds it. */
public class ServerJsonTest {
    private final Moshi moshi = new Moshi.Builder()
            .add(ApplicationJsonAdapterFactory.Companion.getINSTANCE())
            .add(new KotlinJsonAdapterFactory())
            .build();

    @Test
    public void postKeepsDefaultsForAbsentKeysAndRoundTrips() throws Exception {
        JsonAdapter<AiyaPost> adapter = moshi.adapter(AiyaPost.class);
        AiyaPost post = adapter.fromJson("{\"id\":5,\"title\":\"t\",\"resource\":null,\"unknown\":[1],"
                + "\"user\":{\"id\":9,\"pre\":\"A\",\"suf\":null,\"mongoId\":12,\"username\":\"u\"},"
                + "\"topic_info_list\":[{\"id\":\"7\",\"post_count\":2,\"topic_name\":\"x\"}],"
                + "\"owner_lover_info\":{\"loveDays\":100},\"ad_info\":{\"url\":\"http://ad\"}}");

        assertEquals(5, post.getId());
        assertEquals("", post.getContent());
        assertNull(post.getResource());
        assertEquals("A", post.getUser().getPre());
        assertNull(post.getUser().getSuf());
        assertEquals(12, post.getUser().getMongoId());
        assertEquals("u", post.getUser().getUsername());
        assertEquals("x", post.getTopic_info_list().get(0).getTopicName());
        assertEquals(100, post.getOwner_lover_info().getLoveDays());
        assertEquals("http://ad", post.getAd_info().getUrl());
        assertEquals(post, adapter.fromJson(adapter.toJson(post)));
    }

    @Test
    public void messagesTakeTheirMongoIdAndNeedTheirContent() throws Exception {
        JsonAdapter<AiyaMessageCallBack> adapter = moshi.adapter(AiyaMessageCallBack.class);
        String content = "{\"id\":3,\"content\":\"hi\",\"summary\":null,\"user\":null}";
        AiyaMessageCallBack callBack = adapter.fromJson("{\"message_count\":1,\"broadcast\":null,\"messages\":[{"
                + "\"msg_to_type\":2,\"msg_to_content\":" + content + ",\"msg_content_detail\":" + content
                + ",\"post\":null,\"create_timestamp\":1500,\"mongo_id\":44}]}");

        AiyaMessage message = callBack.getMessages().get(0);
        assertEquals(44, message.getMongo_id());
        assertEquals(0, message.getId());
        assertFalse(message.is_read());
        assertNull(message.getMsg_to_id());
        assertEquals("hi", message.getMsg_to_content().getContent());
        assertNull(callBack.getBroadcast());
        assertNull(callBack.getNotices());

        try {
            adapter.fromJson("{\"message_count\":1,\"messages\":[{\"msg_to_type\":2,\"create_timestamp\":1}]}");
            fail();
        } catch (JsonDataException expected) {
            assertTrue(expected.getMessage().contains("msg_to_content"));
        }
    }

    @Test
    public void notifyMessagesGoThroughTheKotshiRegistry() throws Exception {
        JsonAdapter<NotifyMessage> adapter = moshi.adapter(NotifyMessage.class);
        assertEquals("KotshiJsonAdapter(NotifyMessage)", adapter.toString());
        NotifyMessage message = adapter.fromJson("{\"id\":1,\"title\":\"a\",\"content\":\"b\",\"url\":\"u\","
                + "\"type\":2,\"create_timestamp\":100,\"is_read\":1}");
        assertEquals(new NotifyMessage(1, "a", "b", "u", 2, 100, 1), message);

        NotifyMsgCallBack callBack = moshi.adapter(NotifyMsgCallBack.class).fromJson("{}");
        assertTrue(callBack.getMessages().isEmpty());
    }

    @Test
    public void discoverPluginsReadTheirTipAndListsDefault() throws Exception {
        Discover4dot4CallBack callBack = moshi.adapter(Discover4dot4CallBack.class).fromJson(
                "{\"focus\":null,\"big_plugins\":[{\"id\":4,\"title\":\"p\",\"icon\":\"i\",\"str_extra1\":\"new\"}]}");
        assertNull(callBack.getFocus());
        Discover4dot4CallBack.Plugin plugin = callBack.getBig_plugins().get(0);
        assertEquals("new", plugin.getTip());
        assertEquals(0, plugin.getPosition());
        assertNull(plugin.getUrl());
        assertTrue(callBack.getSetting_banners().isEmpty());
    }

    @Test
    public void noteWithoutItsResourceIsRefused() throws Exception {
        try {
            moshi.adapter(NoteType.class).fromJson("{\"id\":1,\"status\":0,\"resource_id\":2,\"via_platform_type\":0,"
                    + "\"owner_lover_id\":3,\"owner_user_id\":4,\"comments_count\":0,\"create_timestamp\":1,"
                    + "\"last_update_timestamp\":1,\"event_happen_datetime\":1,\"type\":1,\"resource_type\":0}");
            fail();
        } catch (JsonDataException expected) {
            assertTrue(expected.getMessage().contains("'resource'"));
        }
    }

    @Test
    public void checkInStatusNamesWhoSaidIt() {
        assertEquals(ILoveYouCheckInStatus.ALL, new ILoveYouCheckInStatusCallback(true, true).toEnum());
        assertEquals(ILoveYouCheckInStatus.FEMALE, new ILoveYouCheckInStatusCallback(false, true).toEnum());
        assertEquals(ILoveYouCheckInStatus.MALE, new ILoveYouCheckInStatusCallback(true, false).toEnum());
        assertEquals(ILoveYouCheckInStatus.NONE, new ILoveYouCheckInStatusCallback(false, false).toEnum());
    }
}
