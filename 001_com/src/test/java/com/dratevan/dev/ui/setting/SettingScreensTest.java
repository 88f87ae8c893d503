package com.dratevan.dev.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.network.util.InfoUtil;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.DraftType;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.account.AccountActivity;
import com.dratevan.dev.ui.account.BindTelephoneActivity;
import com.dratevan.dev.ui.account.ChangeEmailActivity;
import com.dratevan.dev.ui.account.ChangePasswordActivity;
import com.dratevan.dev.ui.account.ChangeTelephoneActivity;
import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivity;
import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivity;
import com.dratevan.dev.ui.activity.FeedBackActivity;
import com.dratevan.dev.ui.activity.MultiGalleryActivity;
import com.dratevan.dev.ui.activity.NewMsgNotifActivity;
import com.dratevan.dev.ui.activity.NotifyActivity;
import com.dratevan.dev.ui.activity.ThemeActivity;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.home.HomePathTest;
import com.dratevan.dev.ui.home.NoteDetailActivity;
import com.dratevan.dev.ui.home.OneDayNoteListActivity;
import com.dratevan.dev.ui.start.NewUserPathTest;
import com.dratevan.dev.ui.store.GradeDialog;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.database.DraftDateBaseMethod;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Each account, settings and home screen a signed-in user reaches comes up with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingScreensTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = signIn();
    }

    @After
    public void tearDown() {
        signOut();
    }

    /** Starts the app against the backend stand-in with what a sign-in stores: the own profile and the couple. */
    public static Context signIn() throws Exception {
        Couple.backend();
        Context context = RuntimeEnvironment.getApplication();
        EventBus.getDefault().post(new LoginEvent(7));
        UserPreferences user = ((App) context).getUserComponent().userPreferences();
        user.setUserInfo(new Gson().fromJson("{\"id\":7,\"nickname\":\"Him\",\"gender\":1,\"email\":\"a@b.example\","
                + "\"birthday\":\"1995-05-20\",\"telephone\":\"13800000001\"}", UserType.class));
        user.setOtherInfo(new Gson().fromJson("{\"id\":8,\"nickname\":\"Her\",\"gender\":2}", UserType.class));
        user.setLoverInfo(new Gson().fromJson("{\"id\":3,\"male_user_id\":7,\"female_user_id\":8,"
                + "\"fell_in_love_date_time\":\"2020-05-20 00:00:00\"}", LoverType.class));
        return context;
    }

    public static void signOut() {
        EventBus.getDefault().post(new LogoutEvent());
        System.clearProperty("lovenote.backend");
    }

    /** Starts each screen as its caller does; collects every screen that crashes, finishes or shows nothing. */
    @SuppressWarnings("unchecked")
    public static void comeUp(Intent... intents) throws Exception {
        List<String> failed = new ArrayList<>();
        for (Intent intent : intents) {
            String name = intent.getComponent().getShortClassName();
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity screen = Robolectric.buildActivity(type, intent).setup().get();
                if (screen.isFinishing() || ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() == 0) {
                    failed.add(name + " did not stay up");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(name + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }

    private Intent to(Class<?> screen) {
        return new Intent(context, screen);
    }

    @Test
    public void accountSettingAndHomeScreensComeUp() throws Exception {
        NoteType note = new Gson().fromJson("{\"id\":3,\"note_type\":1,\"resource\":{\"content\":\"first date\"}}", NoteType.class);
        comeUp(to(AccountActivity.class), to(AccountActivateActivity.class), BindTelephoneActivity.createIntent(context),
                BindTelephoneActivity.createIntentForBindTelephoneWithPassword(context), to(ChangeEmailActivity.class),
                to(ChangePasswordActivity.class), to(ChangeTelephoneActivity.class),
                ForgetPasswordForEmailAccountActivity.createIntent(context, "a@b.example"),
                ForgetPasswordForTelephoneAccountActivity.createIntent(context, "13800000001"),
                to(ThirdPlatformInfoPerfect.class),
                to(SettingActivity.class), new Intent(context, AboutActivity.class).putExtra("ARGUMENTS", new AboutArguments(true)),
                new Intent(context, BirthdaySettingActivity.class).putExtra(BirthdaySettingActivity.EXTRA_IS_SELF, true),
                to(CaptureActivity.class), to(CustomerActivity.class), to(CustomerServiceActivity.class), to(DraftActivity.class), to(IndividualActivity.class),
                to(InfoActivity.class), to(LoveTimeSettingActivity.class), to(SerConfigActivity.class),
                to(TickerListActivity.class), to(UrlSchemeActivity.class),
                new Intent(context, NoteDetailActivity.class).putExtra("ARGUMENTS", note),
                new Intent(context, OneDayNoteListActivity.class).putExtra("thisdate", new Date()));
    }

    @Test
    public void loveDateMustNotBeInTheFutureAndOnlyAChangeIsHandedBack() {
        LoveTimeSettingActivity screen = Robolectric.buildActivity(LoveTimeSettingActivity.class).setup().get();
        screen.onConfirm("", false, "2099-01-01 00:00");
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals("相恋日期不能是未来哦", ShadowToast.getTextOfLatestToast());
        screen.onConfirm("", false, "2021-02-14 00:00");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("2021-02-14 00:00", shadowOf(screen).getResultIntent().getStringExtra(InfoActivity.EXTRA_LOVE_DATE));
        // the stand-in refuses this sign-in's token: the lost save is told
        NewUserPathTest.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));

        LoveTimeSettingActivity unchanged = Robolectric.buildActivity(LoveTimeSettingActivity.class).setup().get();
        unchanged.onBackPressed();
        assertNull(shadowOf(unchanged).getResultIntent());
    }

    /** The customer-service entry opens the customer-service chat page in the app's web page screen. */
    @Test
    public void theCustomerServiceEntryOpensItsPage() {
        CustomerActivity screen = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        screen.findViewById(R.id.customer_service_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // the page with the user's token, as the app's web pages are loaded
        assertEquals("https://static.meiqia.com/dist/standalone.html?_=t&eid=MEIQIA_ENTERPRISE_ID&access_token="
                + InfoUtil.getToken(), shadowOf(web.webView).getLastLoadedUrl());
    }

    /** The app's links to the message centre and the themes open their screens through its link router. */
    @Test
    public void linksOpenTheMessageCentreAndTheThemes() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LNJumpUtil.jump(from, "lianaiji://open.messagecenter");
        Intent messages = shadowOf(from).getNextStartedActivity();
        LNJumpUtil.jump(from, "lianaiji://open.theme");
        Intent themes = shadowOf(from).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(ThemeActivity.class.getName(), themes.getComponent().getClassName());
        comeUp(messages, themes);
    }

    /** Feedback from the customer-service page: the sent text is kept and listed when the page opens again. */
    @Test
    public void sentFeedbackIsKeptAndListed() {
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        customer.findViewById(R.id.feedback_layout).performClick();
        Intent feedback = shadowOf(customer).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(FeedBackActivity.class, feedback).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("the album loads slowly");
        screen.findViewById(R.id.feedback_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) Robolectric.buildActivity(FeedBackActivity.class, feedback).setup().get()
                .findViewById(R.id.feedback_listview);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            TextView words = row.findViewById(R.id.feedback_item_content), date = row.findViewById(R.id.feedback_item_data);
            shown.add(words.getText().toString());
            // the greeting's and each reply's words read on their bubbles, and a reply's bubble leaves its date in view
            assertTrue(HomePathTest.contrast(words, words) >= 4.5);
            row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            row.layout(0, 0, 480, row.getMeasuredHeight());
            Rect bubble = new Rect(), dated = new Rect();
            words.getDrawingRect(bubble);
            row.offsetDescendantRectToMyCoords(words, bubble);
            date.getDrawingRect(dated);
            row.offsetDescendantRectToMyCoords(date, dated);
            assertTrue(i == 0 || date.length() > 0 && date.getHeight() > 0 && !Rect.intersects(bubble, dated));
        }
        assertTrue(shown.toString(), shown.contains("the album loads slowly"));
    }

    /** Feedback typed before the screen went to the background is sent when it comes back. */
    @Test
    public void feedbackTypedBeforeLeavingIsSentOnReturn() {
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class, to(FeedBackActivity.class)).setup();
        EditText words = (EditText) screen.get().findViewById(R.id.feedback_content);
        words.setText("the album loads slowly");
        screen.pause().resume();
        screen.get().findViewById(R.id.feedback_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", words.getText().toString());
    }

    /** A picture added to the feedback shows in the picture panel; tapping it opens it in the gallery. */
    @Test
    public void feedbackPictureShowsAndOpensInGallery() throws Exception {
        Activity screen = Robolectric.buildActivity(FeedBackActivity.class, to(FeedBackActivity.class)).setup().get();
        screen.findViewById(R.id.feedback_btn_more).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        String picture = Files.createTempFile("feedback", ".png").toString();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("intent_hd", true)
                .putExtra("MultiChooserImageItem", "[{\"id\":1,\"img\":\"" + picture + "\",\"fileName\":\"" + picture + "\"}]"));
        shadowOf(Looper.getMainLooper()).idle();
        GridView panel = screen.findViewById(R.id.newnote_select_images);
        assertTrue(panel.isShown() && panel.getHeight() > 0);
        // The picture and the cell that adds another.
        assertEquals(2, panel.getAdapter().getCount());
        panel.getAdapter().getView(0, null, panel).findViewById(R.id.image).performClick();
        Activity gallery = Robolectric.buildActivity(MultiGalleryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.image_detail_middletext)).getText().toString());
    }

    /** The new-message screen's help text shows its link as a word; a tap on the word opens the help page, which the stand-in serves. */
    @Test
    public void theNewMessageHelpTextLinksToTheHelpPage() throws Exception {
        Activity screen = Robolectric.buildActivity(NewMsgNotifActivity.class).setup().get();
        TextView help = screen.findViewById(R.id.push_help);
        assertEquals("若接收消息仍有疑问，您可以点此查看更多帮助", help.getText().toString());
        Spanned text = (Spanned) help.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("更多帮助", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(help);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(System.getProperty("lovenote.backend") + "/static/help/push.html", page.getStringExtra("url"));
        assertEquals(200, ((HttpURLConnection) new URL(page.getStringExtra("url")).openConnection()).getResponseCode());
    }

    /** The drafts box lists the stored drafts again when they change: a draft posted and deleted leaves the list. */
    @Test
    public void theDraftsBoxDropsADraftOnceItIsDeleted() {
        int[] ids = new int[2];
        for (int i = 0; i < 2; i++) {
            DraftType draft = new DraftType();
            draft.setOwner_user_id(7);
            draft.setContent("draft " + i);
            ids[i] = DraftDateBaseMethod.insertDraft(draft, context);
        }
        ListView list = Robolectric.buildActivity(DraftActivity.class).setup().get().findViewById(R.id.draft_listview);
        NewUserPathTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        DraftDateBaseMethod.deleteDraft(ids[0], context);
        NewUserPathTest.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    /** The rating dialog: five stars send to the app store; fewer stars or none are only recorded. */
    @Test
    public void onlyFiveStarsLeadToTheStoreAndEachAnswerIsRecorded() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(3, rate(host, 3));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("store"));
        assertFalse(LNSPUtils.getGradeRecord().isEligibleB());
        assertEquals(0, rate(host, 0));
        assertTrue(LNSPUtils.getGradeRecord().needsUpdate());
        assertEquals(5, rate(host, 5));
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("store"));
        assertFalse(LNSPUtils.getGradeRecord().needsUpdate());
    }

    private static int rate(FragmentActivity host, int stars) {
        GradeDialog.show(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        GradeDialog dialog = (GradeDialog) host.getSupportFragmentManager().findFragmentByTag("grade");
        dialog.onGradeChanged(stars);
        dialog.getView().findViewById(R.id.ln_grade_dialog_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return stars;
    }
}
