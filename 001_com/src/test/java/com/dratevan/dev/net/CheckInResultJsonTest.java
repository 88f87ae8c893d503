package com.dratevan.dev.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratevan.dev.common.ApplicationJsonAdapterFactory;
import com.dratevan.dev.net.callback.ILoveYouCheckInCallback;
import com.dratevan.dev.net.callback.ILoveYouCheckInResult;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import org.junit.Test;

import java.util.Locale;

/** The "say love" answer through its generated adapters (Moshi as ApplicationModule builds it): the status word and the money. */
public class CheckInResultJsonTest {
    private final JsonAdapter<ILoveYouCheckInCallback> adapter = new Moshi.Builder()
            .add(ApplicationJsonAdapterFactory.Companion.getINSTANCE())
            .add(new KotlinJsonAdapterFactory())
            .build().adapter(ILoveYouCheckInCallback.class);

    @Test
    public void statusWordsMapToWhoIsStillToSayIt() throws Exception {
        ILoveYouCheckInResult other = adapter.fromJson("{\"data\":{\"money\":1234,\"show\":true,\"status\":\"other_say\"}}").getData();
        assertEquals(ILoveYouCheckInResult.ShowType.WaitForMe, other.getShowType());
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("12.34元", other.getMoneyString());
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(ILoveYouCheckInResult.ShowType.WaitForOther, read(true, "me_say").getShowType());
        assertEquals(ILoveYouCheckInResult.ShowType.None, read(true, "none").getShowType());
        assertEquals(ILoveYouCheckInResult.ShowType.None, read(false, "all_say").getShowType());

        String written = adapter.toJson(adapter.fromJson("{\"data\":{\"money\":5,\"show\":true,\"status\":\"all_say\"}}"));
        assertEquals("{\"data\":{\"money\":5,\"show\":true,\"status\":\"all_say\"}}", written);
    }

    @Test
    public void anAnswerWithoutItsResultIsRefused() throws Exception {
        try {
            adapter.fromJson("{\"data\":{\"money\":1,\"show\":true}}");
            fail();
        } catch (JsonDataException expected) {
            assertTrue(expected.getMessage().contains("status"));
        }
    }

    private ILoveYouCheckInResult read(boolean show, String status) throws Exception {
        return adapter.fromJson("{\"data\":{\"money\":0,\"show\":" + show + ",\"status\":\"" + status + "\"}}").getData();
    }
}
