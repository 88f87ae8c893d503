package com.dratevan.dev.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.persistence.model.spann.UrlSpannData;
import com.dratevan.dev.ui.activity.AppealActivity;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.setting.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The string rules the app's links rest on: the suffix of a scheme link and the parameters of a custom URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Clicks a link span as a note's text does, and answers the screen it opened, or null. */
    private Intent click(String url) {
        UrlSpannData data = new UrlSpannData("link");
        data.setUrl(url);
        new UrlLocalSpan(data).handleClick(activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void schemeLinkIsChosenByWhatFollowsItsLastDot() {
        assertEquals(CaptureActivity.class.getName(), click("lianaiji://open.find.qrcode").getComponent().getClassName());
        assertEquals(RongChatActivity.class.getName(), click("lianaiji://open.chat").getComponent().getClassName());
        // dating is only counted
        assertNull(click("lianaiji://open.find.wheretodating"));
        // the suffix is compared exactly
        assertNull(PrivateSchemeUtil.getLianaijiSchemeActionByUrl("lianaiji://open.Chat"));
        assertEquals(PrivateSchemeUtil.LianaijiSchemeAction.QRCODE, PrivateSchemeUtil.getLianaijiSchemeActionByUrl("qrcode"));
    }

    @Test
    public void customUrlIsSplitIntoHeadHostNameAndDecodedParameters() {
        Map<String, String> map = UrlLocalSpan.ReadCustomUrl(
                "lianaiji://openaiya.appeal?post_id=12&reason=%E5%B9%BF%E5%91%8A&empty=#top");
        assertEquals("lianaiji", map.get(UrlLocalSpan.URL_HEAD));
        assertEquals("openaiya", map.get(UrlLocalSpan.URL_HOST));
        assertEquals("appeal", map.get(UrlLocalSpan.URL_NAME));
        assertEquals("12", map.get("post_id"));
        assertEquals("广告", map.get("reason"));
        assertEquals("", map.get("empty"));
    }

    @Test
    public void customUrlKeepsTheCaseOfItsNameAndAValueThatIsNotEncoded() {
        Map<String, String> map = UrlLocalSpan.ReadCustomUrl("Lianaiji://open.dailyChallenge?from=100%");
        assertEquals("lianaiji", map.get(UrlLocalSpan.URL_HEAD));
        assertEquals("dailyChallenge", map.get(UrlLocalSpan.URL_NAME));
        assertEquals("100%", map.get("from"));
    }

    @Test
    public void appealLinkOpensTheAppealScreenWithItsParametersInOrder() {
        Intent intent = click("lianaiji://openaiya.appeal?type=post&post_id=12");
        assertEquals(AppealActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"type\":\"post\",\"post_id\":\"12\"}",
                intent.getStringExtra(AppealActivity.Companion.getAppealObject()));
        // without parameters there is nothing to appeal
        assertNull(click("lianaiji://openaiya.appeal"));
    }
}
