package com.dratevan.dev.ui.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.api.LNChallengeApiClient;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.CheckChallengeRepairInfoResponse;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.safewebviewbridge.Type.PayType;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.dratevan.dev.ui.checklist.CheckListActivity;
import com.dratevan.dev.ui.checklist.LabelEditField;
import com.dratevan.dev.ui.checklist.TextEditField;
import com.dratevan.dev.ui.common.ActivityArguments;
import com.dratevan.dev.ui.widget.PayDialog;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The check-in challenge as a paired couple meets it: not joined, the ticket is bought through the pay dialogs and
 * stays unpaid until the order is paid; joined, each partner's check-in (the chat's main-task call) shows as the
 * day's streak.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInChallengeTest extends SignedInScreens {
    private static int couples;
    private App app;
    private String hisPhone, herPhone;
    private int her;

    @Before
    public void pairedCouple() throws Exception {
        Files.write(data.resolve("products.json"), ("{\"product_list\":[{\"id\":21,\"name\":\"365天挑战门票\",\"type\":1,"
                + "\"price\":1314,\"state\":1}]}").getBytes("UTF-8"));
        Files.write(data.resolve("challenge_tasks.json"), "{\"tasks\":[{\"code\":\"t1\",\"profile\":\"一起看日出\"},{\"code\":\"t2\",\"profile\":\"给对方写一封信\"}]}"
                .getBytes("UTF-8"));
        app = (App) RuntimeEnvironment.getApplication();
        hisPhone = "138000000" + (21 + 2 * couples);
        herPhone = "138000000" + (22 + 2 * couples++);
        signUp(hisPhone, "n1", 1);
        String code = await(SingleApi.getBindCode()).getBindCode();
        her = signUp(herPhone, "n2", 2);
        await(SingleApi.bindUser(code));
        UserType me = app.getUserComponent().userPreferences().getUserInfo();
        me.setGender(2);
        app.getUserComponent().userPreferences().setUserInfo(me);
    }

    @After
    public void stop() throws Exception {
        RxAndroidPlugins.reset();
        Files.deleteIfExists(data.resolve("contents.json"));
    }

    /** Her partner's or her own token, as the sign-in screen stores it; the screens stay hers. */
    private void token(String phone) {
        app.getPersistence().setOauthInfo(SingleApi.loginWithPassword(phone, "secret", 0).blockingGet().getAccessTokenInfo());
    }

    private static ActivityController<LNCheckActivity> open() {
        ActivityController<LNCheckActivity> screen = Robolectric.buildActivity(LNCheckActivity.class).setup();
        View loading = screen.get().findViewById(R.id.check_loading_layout);
        waitFor(() -> loading.getVisibility() == View.GONE);
        return screen;
    }

    private static View shown(Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void ticketStaysUnpaidUntilPaidThenCheckInsCount() throws Exception {
        LNCheckActivity check = open().get();
        assertEquals(View.VISIBLE, check.findViewById(R.id.check_join_challenge_btn).getVisibility());

        check.findViewById(R.id.check_join_challenge_btn).performClick();
        waitFor(() -> check.getSupportFragmentManager().findFragmentByTag("check_ticket") != null);
        View ticket = check.getSupportFragmentManager().findFragmentByTag("check_ticket").getView();
        ViewGroup products = ticket.findViewById(R.id.ln_check_pay_container);
        waitFor(() -> products.getChildCount() == 1);
        products.getChildAt(0).performClick();
        ticket.findViewById(R.id.ln_pay_check_ticket_pay_btn).performClick();
        waitFor(() -> check.getSupportFragmentManager().findFragmentByTag("pay_method_choose_dialog") != null);
        check.getSupportFragmentManager().findFragmentByTag("pay_method_choose_dialog").getView()
                .findViewById(R.id.ln_pay_method_choose_dialog_ali_container).performClick();
        ShadowActivity shadow = shadowOf(check);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        PayType order = pay.intent.getParcelableExtra(ActivityArguments.ARGUMENTS);
        assertEquals("alipay", order.getChannel());
        assertEquals("out_trade_no=" + order.getOrderNo(), order.getData().split("&")[0]);

        // The Alipay stand-in answers "cancel": the couple has not joined.
        Activity payScreen = Robolectric.buildActivity(WXPayEntryHelperActivity.class, pay.intent).setup().get();
        waitFor(payScreen::isFinishing);
        assertEquals("cancel", shadowOf(payScreen).getResultIntent().getStringExtra("pay_result"));
        LNCheckActivity unjoined = open().get();
        assertEquals(View.VISIBLE, unjoined.findViewById(R.id.check_join_challenge_btn).getVisibility());
        // with no finished stories to show, the toolbar's 返回 leaves the screen
        Toolbar bar = unjoined.findViewById(R.id.check_toolbar);
        for (int k = 0; k < bar.getChildCount(); k++) if (bar.getChildAt(k) instanceof ImageButton) bar.getChildAt(k).performClick();
        assertTrue(unjoined.isFinishing());

        // The H5 pages' pay dialog asks for the same unpaid order's pay data.
        Intent h5 = new Intent(check, PayDialog.class).putExtra("user_id", her).putExtra("price", 1314)
                .putExtra("order_no", order.getOrderNo()).putExtra("pay_action", "buy");
        Activity dialog = Robolectric.buildActivity(PayDialog.class, h5).setup().get();
        assertEquals("支付13.14元", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.alipayButton).performClick();
        waitFor(() -> shadowOf(dialog).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult h5Pay = shadowOf(dialog).getNextStartedActivityForResult();
        PayType again = h5Pay.intent.getParcelableExtra(ActivityArguments.ARGUMENTS);
        assertEquals(order.getData(), again.getData());
        // cancelled there too, the dialog says so in the app's own words and closes
        Activity h5PayScreen = Robolectric.buildActivity(WXPayEntryHelperActivity.class, h5Pay.intent).setup().get();
        waitFor(h5PayScreen::isFinishing);
        shadowOf(dialog).receiveResult(h5Pay.intent, shadowOf(h5PayScreen).getResultCode(), shadowOf(h5PayScreen).getResultIntent());
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isFinishing());

        server.backend.markPaid(order.getOrderNo());
        LNChallengeApiClient.finishChallengeMainTask().execute();
        LNCheckActivity joined = open().get();
        assertEquals(View.GONE, joined.findViewById(R.id.check_join_challenge_btn).getVisibility());
        assertEquals("0", ((TextView) joined.findViewById(R.id.check_continuous_days)).getText().toString());

        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        token(hisPhone);
        LNChallengeApiClient.finishChallengeMainTask().execute();
        token(herPhone);
        RxAndroidPlugins.reset();
        LNCheckActivity both = open().get();
        assertEquals("1", ((TextView) both.findViewById(R.id.check_continuous_days)).getText().toString());
        assertEquals("一起看日出", ((TextView) both.findViewById(R.id.check_challenge_content_tv)).getText().toString());

        // Tomorrow's task waits behind the reward video; the ad SDK has no ad, so it stays hidden.
        assertEquals(View.VISIBLE, both.findViewById(R.id.check_challenge_tomorrow_submit_group).getVisibility());
        both.findViewById(R.id.check_challenge_tomorrow_submit_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, both.findViewById(R.id.check_challenge_tomorrow_submit_group).getVisibility());
        assertEquals(View.GONE, both.findViewById(R.id.check_challenge_tomorrow_content_group).getVisibility());
    }

    /**
     * A day missed since the last day both checked in is offered for repair, the date and the price on one line each
     * and its pay button whole; with too few diamonds the pay dialog will not pay; once diamonds are bought, the
     * repair fills the day the streak stopped.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void missedDayIsOfferedForRepairAndOnlyAPaidRepairFillsIt() throws Exception {
        server.backend.checkedIn(herPhone, day(-4));
        Files.write(data.resolve("products.json"), ("{\"product_list\":[{\"id\":21,\"name\":\"365天挑战门票\",\"type\":1,"
                + "\"price\":1314},{\"id\":7,\"name\":\"60钻石\",\"type\":2,\"price\":600,\"amount\":60}],"
                + "\"diamond_product_list\":[{\"id\":31,\"name\":\"补签卡\",\"type\":1,\"price\":50}]}").getBytes("UTF-8"));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server.backend.markPaid(PayApi.createPrePayOrder(21, 2, 1).blockingGet().getOrderInfo().getOrderNum());
        RxAndroidPlugins.reset();

        ActivityController<LNCheckActivity> screen = open();
        LNCheckActivity check = screen.get();
        waitFor(() -> check.getSupportFragmentManager().findFragmentByTag("diamondRepair") != null);
        assertTrue(check.getSupportFragmentManager().findFragmentByTag("BreakCheckDialog") != null);
        View repair = check.getSupportFragmentManager().findFragmentByTag("diamondRepair").getView();
        shadowOf(Looper.getMainLooper()).idle();
        String stopped = String.valueOf(day(-3));
        TextView date = repair.findViewById(R.id.ln_diamond_repair_dialog_date_tv);
        assertEquals(stopped.substring(0, 4) + "年" + stopped.substring(4, 6) + "月" + stopped.substring(6) + "日", date.getText().toString());
        assertEquals(1, date.getLineCount());
        TextView price = repair.findViewById(R.id.ln_diamond_repair_dialog_diamonds_tv);
        assertEquals("50 立即补签", price.getText().toString());
        assertEquals(1, price.getLineCount());
        assertTrue(CheckInPathTest.wholeInWindow(repair.findViewById(R.id.ln_diamond_repair_dialog_confirm_container)));
        repair.findViewById(R.id.ln_diamond_repair_dialog_confirm_container).performClick();
        waitFor(() -> check.getSupportFragmentManager().findFragmentByTag("diamond_pay_dialog") != null);
        View pay = check.getSupportFragmentManager().findFragmentByTag("diamond_pay_dialog").getView();
        TextView owned = pay.findViewById(R.id.ln_diamond_pay_dialog_owned_diamond_tv);
        waitFor(() -> owned.getVisibility() == View.VISIBLE);
        assertEquals("0钻石(余额不足)", owned.getText().toString());
        assertTrue(!pay.findViewById(R.id.ln_diamond_pay_dialog_confirm_tv).isEnabled());

        // Diamonds bought (the order paid by this test), the dialog asks the balance again on coming back.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server.backend.markPaid(PayApi.createPrePayOrder(7, 2, 2).blockingGet().getOrderInfo().getOrderNum());
        RxAndroidPlugins.reset();
        screen.pause().resume();
        waitFor(() -> "60钻石".equals(owned.getText().toString()));
        pay.findViewById(R.id.ln_diamond_pay_dialog_confirm_tv).performClick();
        waitFor(() -> check.getSupportFragmentManager().findFragmentByTag("diamond_pay_success_dialog") != null);

        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        CheckChallengeRepairInfoResponse.CheckChallengeRepairInfo left =
                CheckChallengeApi.getCheckChallengeRepairInfo().blockingGet().getChallengeRepairInfo();
        RxAndroidPlugins.reset();
        assertEquals(2, left.getStopCount());
        assertEquals(day(-2), left.getLatelyStopDate());
    }

    /** The checklist: a template's item is refused without its picture, before anything is sent. */
    @Test
    public void checklistItemWithoutAPictureIsRefused() throws Exception {
        Files.write(data.resolve("checklist_templates.json"), "{\"templates\":[{\"id\":1,\"name\":\"看一场日出\",\"desc\":\"\"}]}"
                .getBytes("UTF-8"));
        Activity list = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        waitFor(() -> shown(list, R.id.checklist_item_card) != null);
        assertEquals("看一场日出", ((TextView) shown(list, R.id.checklist_item_name)).getText().toString());
        shown(list, R.id.checklist_item_card).performClick();
        waitFor(() -> shown(list, R.id.checklist_group_update_button) != null);
        shown(list, R.id.checklist_group_update_button).performClick();
        waitFor(() -> shown(list, R.id.checklist_create_button) != null);
        shown(list, R.id.checklist_create_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(null, app.getUserComponent().loveNoteApiServiceV3().templateInfo(1).blockingFirst().getData().getTemplate().getItem());
        RxAndroidPlugins.reset();
    }

    /** A banner list of one hides the dots; the screen resumed with three banners shows them again. */
    @Test
    public void bannerDotsShowAgainWhenMoreBannersArrive() throws Exception {
        banners(1);
        ActivityController<LNCheckActivity> screen = open();
        View dots = screen.get().findViewById(R.id.check_challenge_dot_indicator);
        assertEquals(View.GONE, dots.getVisibility());
        banners(3);
        screen.pause().resume();
        waitFor(() -> dots.getVisibility() == View.VISIBLE);
    }

    private static void banners(int count) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int k = 1; k <= count; k++) {
            list.append(k > 1 ? "," : "").append("{\"id\":").append(k).append(",\"image_url\":\"\",\"scene\":\"challenge_activity\"}");
        }
        Files.write(data.resolve("contents.json"), ("{\"content_list\":[" + list + "]}").getBytes("UTF-8"));
    }

    /** The day's extra-task notice ignores back; its button closes it and lets the day's later popups show again. */
    @Test
    public void theTaskNoticeClosesOnlyByItsButton() {
        LNCheckActivity check = open().get();
        new TaskCheckDialog().show(check.getSupportFragmentManager(), "LNCheckTaskDialog");
        shadowOf(Looper.getMainLooper()).idle();
        TaskCheckDialog notice = (TaskCheckDialog) check.getSupportFragmentManager().findFragmentByTag("LNCheckTaskDialog");
        notice.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.getDialog() != null && notice.getDialog().isShowing());
        notice.getDialog().findViewById(R.id.ln_task_dialog_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!app.isCheckTaskBlocked());
    }

    /** Text typed in the checklist form stays when a date is picked after it. */
    @Test
    public void checklistTextTypedBeforeTheDateIsKept() throws Exception {
        Files.write(data.resolve("checklist_templates.json"), "{\"templates\":[{\"id\":1,\"name\":\"看一场日出\",\"desc\":\"\"}]}"
                .getBytes("UTF-8"));
        Activity list = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        waitFor(() -> shown(list, R.id.checklist_item_card) != null);
        shown(list, R.id.checklist_item_card).performClick();
        waitFor(() -> shown(list, R.id.checklist_group_update_button) != null);
        shown(list, R.id.checklist_group_update_button).performClick();
        waitFor(() -> shown(list, R.id.checklist_create_button) != null);
        ((TextEditField) shown(list, R.id.checklist_desc_edit_field)).getTextField().setText("在海边");
        ((LabelEditField) shown(list, R.id.checklist_time_edit_field)).getTextField().performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LabelEditField) shown(list, R.id.checklist_time_edit_field)).getTextField().getText().length() > 0);
        assertEquals("在海边", ((TextEditField) shown(list, R.id.checklist_desc_edit_field)).getTextField().getText().toString());
    }

    private static int day(int fromToday) {
        return Integer.parseInt(java.time.LocalDate.now().plusDays(fromToday).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
    }
}
