package com.dratevan.dev.share;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web page names the platforms it may be shared to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformTest {
    @Test
    public void platformsNamedByAWebPageKeepTheirOrderAndUnknownNamesAreDropped() {
        assertEquals(Arrays.asList(Platform.WX_SESSION, Platform.WEIBO, Platform.CHAT),
                Platform.platformsFromWeb(Arrays.asList("wxsession", "facebook", "sina", "chat")));
        assertEquals(Arrays.asList(), Platform.platformsFromWeb(null));
    }
}
