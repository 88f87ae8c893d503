package com.dratevan.dev.ui.check;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.safewebviewbridge.Type.PayType;
import com.dratevan.dev.stub.backend.Stored;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.home.HomePathTest;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.checklist.CheckListActivity;
import com.dratevan.dev.ui.common.ActivityArguments;
import com.dratevan.dev.ui.checklist.ImageEditField;
import com.dratevan.dev.ui.checklist.LabelEditField;
import com.dratevan.dev.ui.checklist.TextEditField;
import com.dratevan.dev.ui.imagepicker.AnyItemType;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.start.NewUserPathTest;
import com.dratevan.dev.ui.widget.LNCheckPayContainer;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The Discover tab's check-in and checklist tiles as a couple uses them: each says 我爱你 in the chat and the check-in
 * screen counts the day; a checklist task is done with its photo; its rating row leads to the app's market page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CheckInPathTest {

    @After
    public void signOut() throws Exception {
        PayTask.setPaid(false);
        EventBus.getDefault().post(new LogoutEvent());
        AppStatics.reset();
    }

    /** Opens the Discover tab of the main page and taps the operator's tile or the row of that title. */
    private static void tap(MainActivity main, String title) {
        drain(main);
        click(main, R.id.tab_main_text_find);
        ArrayList<View> found = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.find_recycler_view);
        waitFor(() -> {
            // the user scrolls down the tab until the tile shows
            list.scrollBy(0, 200);
            found.clear();
            main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        NewUserPathTest.idle();
    }

    private static Activity tile(MainActivity main, String title, Class<? extends Activity> opens) {
        tap(main, title);
        return next(main, opens);
    }

    /** The Discover tab's rating row: five stars tapped lead to the store dialog, whose 去好评 opens the app's market page. */
    @Test
    public void fiveStarsLeadToTheStoreDialogWhoseButtonOpensTheAppsMarketPage() throws Exception {
        MainActivity main = Couple.signIn();
        tap(main, "给我们好评");
        NewUserPathTest.clickInDialog(main, "grade", R.id.grade_star_5);
        NewUserPathTest.clickInDialog(main, "grade", R.id.ln_grade_dialog_confirm_tv);
        drain(main);
        NewUserPathTest.clickInDialog(main, "store", R.id.ln_store_dialog_go_tv);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The operator's Discover tile that opens the check-in screen. */
    private static void checkInTile() throws Exception {
        Files.write(Couple.data.resolve("contents.json"), ("{\"content_list\":[{\"id\":1,\"title\":\"打卡挑战\",\"image_url\":\"\","
                + "\"link\":\"lianaiji://open.dailyChallenge\",\"scene\":\"personal_regular\"}]}").getBytes("UTF-8"));
    }

    /** The couple's ticket (product 21), ordered as the ticket dialog orders it and paid by this test. */
    private static void ticketPaid() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Couple.server.backend.markPaid(PayApi.createPrePayOrder(21, 2, 1).blockingGet().getOrderInfo().getOrderNum());
        RxAndroidPlugins.reset();
    }

    /** The signed-in partner's chat with the other: says 我爱你, the day's check-in is sent, and leaves the chat. */
    private static void sayILoveYou(MainActivity main) {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        drain(main);
        PageNavigator.openChatPage(main);
        ActivityController<RongChatActivity> screen = Robolectric.buildActivity(RongChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RongChatActivity chat = screen.get();
        type(chat, R.id.et_sendmessage, "我爱你");
        click(chat, R.id.btn_send);
        // the check-in's dialog says so, and its button closes it
        NewUserPathTest.clickInDialog(chat, "LNCheckWhisperDialog", R.id.ln_whisper_dialog_confirm_tv);
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("LNCheckWhisperDialog") == null);
        screen.pause().stop().destroy();
    }

    @Test
    public void eachSaysILoveYouInTheChatAndTheCheckInScreenCountsTheDay() throws Exception {
        Couple.signIn();
        checkInTile();
        Files.write(Couple.data.resolve("products.json"), "{\"product_list\":[{\"id\":21,\"name\":\"365天挑战门票\",\"type\":1,\"price\":1314}]}"
                .getBytes("UTF-8"));
        Files.write(Couple.data.resolve("challenge_tasks.json"), "{\"tasks\":[{\"code\":\"t1\",\"profile\":\"一起看日出\"}]}".getBytes("UTF-8"));
        ticketPaid();
        // signed in again, the main page shows what the operator put up
        EventBus.getDefault().post(new LogoutEvent());
        MainActivity main = Couple.signInAs(Couple.myPhone);

        Activity check = tile(main, "打卡挑战", LNCheckActivity.class);
        waitFor(() -> check.findViewById(R.id.check_loading_layout).getVisibility() == View.GONE);
        assertEquals("0", ((TextView) check.findViewById(R.id.check_continuous_days)).getText().toString());
        // the toolbar's 返回 reads on the back icon under it, a square of one colour
        Toolbar bar = check.findViewById(R.id.check_toolbar);
        assertTrue(ColorUtils.calculateContrast(((TextView) ((ViewGroup) bar.getParent()).getChildAt(1)).getCurrentTextColor(),
                ((BitmapDrawable) bar.getNavigationIcon()).getBitmap().getPixel(0, 0)) >= 4.5);
        sayILoveYou(main);

        EventBus.getDefault().post(new LogoutEvent());
        drain(main);
        MainActivity hers = Couple.signInAs(Couple.partnerPhone);
        sayILoveYou(hers);
        Activity counted = tile(hers, "打卡挑战", LNCheckActivity.class);
        waitFor(() -> counted.findViewById(R.id.check_loading_layout).getVisibility() == View.GONE);
        assertEquals("1", ((TextView) counted.findViewById(R.id.check_continuous_days)).getText().toString());
        // the day both checked in offers its red packet, taken with its button
        waitFor(() -> ((AppCompatActivity) counted).getSupportFragmentManager().findFragmentByTag("red_packet_dialog") != null);
        View packet = ((RedPacketDialog) ((AppCompatActivity) counted).getSupportFragmentManager().findFragmentByTag("red_packet_dialog")).getView();
        assertEquals(View.GONE, packet.findViewById(R.id.ln_red_packet_dialog_confirm_text_group).getVisibility());
        packet.findViewById(R.id.ln_red_packet_confirm_tv).performClick();
        waitFor(() -> packet.findViewById(R.id.ln_red_packet_dialog_confirm_text_group).getVisibility() == View.VISIBLE);

        click(counted, R.id.check_video_tv);
        next(counted, LNVideoActivity.class);
    }

    /** The dialog of that tag on the screen, once it shows. */
    private static Dialog dialog(Activity screen, String tag) {
        Fragment[] shown = new Fragment[1];
        waitFor(() -> (shown[0] = ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag(tag)) != null);
        return ((DialogFragment) shown[0]).getDialog();
    }

    /** True when the view lies whole inside its window. */
    static boolean wholeInWindow(View v) {
        Rect r = new Rect();
        return v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight() && v.getHeight() > 0;
    }

    /** The ticket dialog of three products on a 470 px screen: its terms and 立即支付 show whole, and paying asks how. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTicketDialogShowsItsTermsAndPayButtonOnASmallScreen() throws Exception {
        Couple.signIn();
        checkInTile();
        // the catalogue the stand-in ships (an earlier test may have left its own)
        Files.deleteIfExists(Couple.data.resolve("products.json"));
        EventBus.getDefault().post(new LogoutEvent());
        MainActivity main = Couple.signInAs(Couple.myPhone);

        Activity check = tile(main, "打卡挑战", LNCheckActivity.class);
        waitFor(() -> check.findViewById(R.id.check_loading_layout).getVisibility() == View.GONE);
        click(check, R.id.check_join_challenge_btn);
        Dialog ticket = dialog(check, "check_ticket");
        ViewGroup products = ticket.findViewById(R.id.ln_check_pay_container);
        waitFor(() -> products.getChildCount() == 3);
        NewUserPathTest.idle();
        // the ticket is the first row and the one chosen; the packages with repair cards follow
        LNCheckPayContainer first = (LNCheckPayContainer) products.getChildAt(0);
        assertEquals("365天挑战门票", ((TextView) first.findViewById(R.id.ln_check_pay_title)).getText().toString());
        assertTrue(first.isChoose());
        assertTrue(wholeInWindow(ticket.findViewById(R.id.ln_pay_check_ticket_dialog_terms_tv)));
        View pay = ticket.findViewById(R.id.ln_pay_check_ticket_pay_btn);
        assertTrue(wholeInWindow(pay));
        products.getChildAt(1).performClick();
        pay.performClick();
        dialog(check, "pay_method_choose_dialog");
    }

    private static View named(Activity screen, String name, int id) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View v = found.isEmpty() ? null : found.get(0);
        while (v != null && v.getId() != id) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    private static View shown(Activity screen, int id) {
        return screen.getWindow().getDecorView().findViewById(id);
    }

    /** The checklist of two tasks from the Discover tile: one is done with its photo, date and place, and shared; the other stays to do. */
    @Test
    public void aTaskOfTheChecklistIsDoneWithItsPhotoAndTheOtherStaysToDo() throws Exception {
        Couple.signIn();
        Files.write(Couple.data.resolve("contents.json"), ("{\"content_list\":[{\"id\":2,\"title\":\"恋爱清单\",\"image_url\":\"\","
                + "\"link\":\"lianaiji://open.checklist\",\"scene\":\"personal_regular\"}]}").getBytes("UTF-8"));
        Files.write(Couple.data.resolve("checklist_templates.json"), ("{\"templates\":[{\"id\":1,\"name\":\"看一场日出\",\"desc\":\"早起\"},"
                + "{\"id\":2,\"name\":\"一起做饭\",\"desc\":\"\"}]}").getBytes("UTF-8"));
        EventBus.getDefault().post(new LogoutEvent());
        MainActivity main = Couple.signInAs(Couple.myPhone);
        NewUserPathTest.plainHttpsToThisMachine();

        // two other couples' public items of 一起做饭: the older one liked twice
        for (int k = 0; k < 2; k++) {
            Stored.put(Couple.server, "checklistItem", -1 - k, new Gson().fromJson("{\"id\":" + (-1 - k) + ",\"template_id\":2,\"lover_id\":"
                    + (-1 - k) + ",\"image\":\"\",\"desc\":\"\",\"status\":1,\"is_public\":true,\"like_count\":" + (2 - 2 * k) + ",\"create_time\":" + k + "}", JsonObject.class));
        }
        Activity list = tile(main, "恋爱清单", CheckListActivity.class);
        waitFor(() -> named(list, "一起做饭", R.id.checklist_item_card) != null);
        named(list, "一起做饭", R.id.checklist_item_card).performClick();
        waitFor(() -> shown(list, R.id.checklist_group_update_button) != null);
        // 最热 (chosen) and 最新 read on their grounds
        TextView hot = (TextView) shown(list, R.id.checklist_item_type_like), newest = (TextView) shown(list, R.id.checklist_item_type_new);
        assertTrue(HomePathTest.contrast(hot, hot) >= 4.5 && HomePathTest.contrast(newest, newest) >= 4.5);
        // 最热 lists the most liked first, 最新 the newest
        waitFor(() -> likeCounts(list).equals("2 0"));
        shown(list, R.id.checklist_item_type_new).performClick();
        waitFor(() -> likeCounts(list).equals("0 2"));
        shown(list, R.id.checklist_group_update_button).performClick();
        waitFor(() -> shown(list, R.id.checklist_create_button) != null);

        File picture = File.createTempFile("cooking", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap photo = Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xFFE08040);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((ImageEditField) shown(list, R.id.checklist_image_edit_field)).getImageView().performClick();
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImagePickerActivity.RESULT_KEY,
                new ImagePickerResult(Collections.singletonList(new AnyItemType(1, 1080, 1440, picture.getPath(), picture.getPath())), false)));
        // uploaded, the photo shows in the form
        waitFor(() -> ((ImageEditField) shown(list, R.id.checklist_image_edit_field)).getImageView().getScaleType() == ImageView.ScaleType.CENTER_CROP);
        ((LabelEditField) shown(list, R.id.checklist_time_edit_field)).getTextField().performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NewUserPathTest.idle();
        ((TextEditField) shown(list, R.id.checklist_desc_edit_field)).getTextField().setText("第一次做红烧肉");
        ((TextEditField) shown(list, R.id.checklist_place_edit_field)).getTextField().setText("家里");
        // 完成, under the form's fields, has the height of its word and scrolls into the window whole
        TextView done = (TextView) shown(list, R.id.checklist_create_button);
        assertTrue(done.getHeight() >= done.getLineHeight() + done.getTotalPaddingTop() + done.getTotalPaddingBottom());
        assertTrue(NewUserPathTest.seenWhole(done));
        done.performClick();
        waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));

        list.onBackPressed();
        // opened again from its tile, the task's card is drawn with its photo and still holds its date and place and 分享
        Activity again = tile(main, "恋爱清单", CheckListActivity.class);
        waitFor(() -> named(again, "第一次做红烧肉", R.id.checklist_item_card) != null);
        View card = named(again, "第一次做红烧肉", R.id.checklist_item_card);
        waitFor(() -> ((ImageView) card.findViewById(R.id.checklist_item_image)).getDrawable() != null);
        NewUserPathTest.idle();
        for (int id : new int[]{R.id.checklist_item_date_place, R.id.checklist_item_share_button}) {
            View v = card.findViewById(id);
            assertTrue(v.isShown() && v.getHeight() > 0 && v.getBottom() <= ((View) v.getParent()).getHeight());
        }
        // its like control (the heart's square) has its word 喜欢 over it
        View like = card.findViewById(R.id.checklist_item_like);
        ArrayList<View> words = new ArrayList<>();
        card.findViewsWithText(words, "喜欢", View.FIND_VIEWS_WITH_TEXT);
        Rect at = new Rect(0, 0, like.getWidth(), like.getHeight());
        ((ViewGroup) card).offsetDescendantRectToMyCoords(like, at);
        assertTrue(like.isShown() && like.getHeight() > 0 && words.size() == 1 && words.get(0).isShown());
        Rect word = new Rect(0, 0, words.get(0).getWidth(), words.get(0).getHeight());
        ((ViewGroup) card).offsetDescendantRectToMyCoords(words.get(0), word);
        assertTrue(Rect.intersects(at, word));
        // shared, its card is drawn with the photo (fetched from where it was uploaded) and the platforms are offered
        card.findViewById(R.id.checklist_item_share_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.share_common_tv) != null);
        // the other task is still to do
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(null, App.getInstance().getUserComponent().loveNoteApiServiceV3().templateInfo(1).blockingFirst().getData().getTemplate().getItem());
        RxAndroidPlugins.reset();
        // 喜欢 keeps the like: the list opened anew shows the heart red, and the next tap takes the like back
        ShadowDialog.getLatestDialog().dismiss();
        like.performClick();
        waitFor(() -> likes() == 1);
        again.onBackPressed();
        Activity third = tile(main, "恋爱清单", CheckListActivity.class);
        waitFor(() -> named(third, "第一次做红烧肉", R.id.checklist_item_card) != null);
        ImageView heart = named(third, "第一次做红烧肉", R.id.checklist_item_card).findViewById(R.id.checklist_item_like);
        assertEquals(R.drawable.checklist_item_liked, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        waitFor(() -> likes() == 0);
    }

    /** The like counts of the items on the task page, in the order listed. */
    private static String likeCounts(Activity screen) {
        RecyclerView rows = (RecyclerView) shown(screen, R.id.checklist_item_group);
        StringBuilder counts = new StringBuilder();
        for (int k = 0; k < rows.getChildCount(); k++) {
            TextView like = rows.getChildAt(k).findViewById(R.id.checklist_item_like);
            if (like != null) counts.append(' ').append(like.getText());
        }
        return counts.toString().trim();
    }

    private static int likes() {
        return Stored.rows(Couple.server, "checklistItem").stream().filter(i -> i.get("desc").getAsString().equals("第一次做红烧肉"))
                .findFirst().get().get("like_count").getAsInt();
    }

    /** The gift's order through the pay dialogs: cancelled at Alipay it stays offered; paid, the couple has it. */
    @Test
    public void theGiftOfferedOnTheCheckInScreenIsTheCouplesOnceItsOrderIsPaid() throws Exception {
        Couple.signIn();
        Files.write(Couple.data.resolve("products.json"), ("{\"product_list\":[{\"id\":21,\"name\":\"365天挑战门票\",\"type\":1,\"price\":1314},"
                + "{\"id\":41,\"name\":\"限时礼包\",\"type\":9,\"price\":990}]}").getBytes("UTF-8"));
        Files.write(Couple.data.resolve("challenge_gift.json"), ("{\"id\":5,\"title\":\"限时礼包\",\"content\":\"情侣手链\",\"product_type\":9,"
                + "\"expire_time\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"gift_image\":\"\",\"price\":\"9.9\"}").getBytes("UTF-8"));
        ticketPaid();

        LNCheckActivity check = Robolectric.buildActivity(LNCheckActivity.class).setup().get();
        NewUserPathTest.clickInDialog(check, "checkChallengeGift", R.id.check_challenge_gift_dialog_confirm_tv);
        assertEquals("cancel", payByAlipay(check, null));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(5, CheckChallengeApi.getCheckChallengeGift().blockingGet().getChallengeGiftInfo().getId());
        RxAndroidPlugins.reset();

        // the screen opened again offers it again; this time Alipay and the order say paid
        LNCheckActivity again = Robolectric.buildActivity(LNCheckActivity.class).setup().get();
        NewUserPathTest.clickInDialog(again, "checkChallengeGift", R.id.check_challenge_gift_dialog_confirm_tv);
        assertEquals("success", payByAlipay(again, order -> {
            Couple.server.backend.markPaid(order);
            PayTask.setPaid(true);
        }));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        waitFor(() -> CheckChallengeApi.getCheckChallengeGift().blockingGet().getChallengeGiftInfo() == null);
        RxAndroidPlugins.reset();
    }

    /** In the pay-method dialog: Alipay, its pay screen's answer handed back to the screen; paid runs first with the order. */
    private static String payByAlipay(LNCheckActivity check, java.util.function.Consumer<String> paid) {
        NewUserPathTest.clickInDialog(check, "pay_method_choose_dialog", R.id.ln_pay_method_choose_dialog_ali_container);
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // passing over what was started before and the permission the screen asks for
            ShadowActivity.IntentForResult next = shadowOf(check).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && WXPayEntryHelperActivity.class.getName().equals(next.intent.getComponent().getClassName())) started[0] = next.intent;
            return started[0] != null;
        });
        Intent pay = started[0];
        if (paid != null) paid.accept(((PayType) pay.getParcelableExtra(ActivityArguments.ARGUMENTS)).getOrderNo());
        Activity payScreen = Robolectric.buildActivity(WXPayEntryHelperActivity.class, pay).setup().get();
        waitFor(payScreen::isFinishing);
        Intent result = shadowOf(payScreen).getResultIntent();
        shadowOf(check).receiveResult(pay, Activity.RESULT_OK, result);
        NewUserPathTest.idle();
        return result.getStringExtra("pay_result");
    }
}
