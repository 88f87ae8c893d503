package com.dratevan.dev.rongcould;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.event.MessageEvent;
import com.dratevan.dev.event.QuoteRefreshEvent;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.callback.UserFavQuoteCallBack;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rongcould.MessageType.CommandType.TextExtaType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.MessageType.LNCinemaMessage;
import com.dratevan.dev.rongcould.MessageType.LNDatingMessage;
import com.dratevan.dev.rongcould.MessageType.LNDistanceMessage;
import com.dratevan.dev.rongcould.MessageType.LNExpressionMessage;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.rongcould.MessageType.LNImageMessage;
import com.dratevan.dev.rongcould.MessageType.LNTextMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.stub.backend.Stored;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.activity.QuoteFavoriteActivity;
import com.dratevan.dev.ui.chat.faceshop.FaceShopActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.dialog.GameDialogFragment;
import com.dratevan.dev.ui.home.HomePathTest;
import com.dratevan.dev.ui.imagepicker.AnyItemType;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.start.NewUserPathTest;
import com.dratevan.dev.util.face.bigface.BigFaceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The couple's chat as App joins it: a LoginEvent builds the user graph, whose RCHelper fetches the Rongcloud token
 * from the backend stand-in and connects; RCHelper sends and stores, RongMessageHandler (the receive listener
 * RCHelper registers) stores what arrives for the other user, and RCHelper lists history and unread state.
 */
@RunWith(RobolectricTestRunner.class)
public class RongChatFlowTest {
    private static String backend;
    private final List<MessageEvent> received = new ArrayList<>();

    /** Before App starts: the stand-in, and no clients an earlier test built for another host. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Couple.backend();
    }

    @After
    public void signOut() throws Exception {
        Files.deleteIfExists(Couple.data.resolve("chat.json"));
        if (App.getInstance().isUserLoggedIn()) EventBus.getDefault().post(new LogoutEvent());
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(App.getInstance());
        AppStatics.reset();
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        if (event.isReceived()) received.add(event);
    }

    /** Signs the account in as the app does: its token stored, then the LoginEvent; waits for the IM connect. */
    private RCHelper signIn(Object[] account) throws Exception {
        Oauth2Type oauth = new Oauth2Type();
        oauth.setToken((String) account[1]);
        App.getInstance().getPersistence().setOauthInfo(oauth);
        EventBus.getDefault().post(new LoginEvent((Integer) account[0]));
        RCHelper helper = App.getInstance().getUserComponent().rongHelper();
        waitFor(() -> helper.getConnected());
        return helper;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The conversation holds this many rows and none is still on its way: the sender may sign out. */
    private static boolean allSent(List<MessageType> rows, int count) {
        for (MessageType row : rows) if (row.getSend_status() == Message.SentStatus.SENDING.getValue()) return false;
        return rows.size() == count;
    }

    /** His one message to her, once sent: her messages from him after she signs in, one. */
    private List<MessageType> sentToHer(RCHelper his, Object[] him, Object[] her, int couple) throws Exception {
        ChatTarget toHer = ChatTarget.of(String.valueOf(her[0]));
        waitFor(() -> allSent(his.getMessages(toHer, Long.MAX_VALUE, 20), 1));

        EventBus.getDefault().post(new LogoutEvent());
        RCHelper hers = signIn(her, him, couple);
        ChatTarget toHim = ChatTarget.of(String.valueOf(him[0]));
        waitFor(() -> hers.getMessages(toHim, Long.MAX_VALUE, 20).size() == 1);
        return hers.getMessages(toHim, Long.MAX_VALUE, 20);
    }

    private static MessageType only(List<MessageType> rows, String className) {
        for (MessageType row : rows) if (className.equals(row.getClazz_name())) return row;
        throw new AssertionError("no " + className + " in " + rows.size() + " rows");
    }

    @Test
    public void heSendsSheReceivesListsAndReadsIt() throws Exception {
        EventBus.getDefault().register(this);
        Object[] him = Couple.account("13900000001"), her = Couple.account("13900000002");
        ChatTarget toHer = ChatTarget.of(String.valueOf(her[0])), toHim = ChatTarget.of(String.valueOf(him[0]));

        RCHelper his = signIn(him);
        his.sendMessage(new LNTextMessage("eight at the cinema", new TextExtaType(0), 0, 0L), toHer).blockingSubscribe();
        his.sendMessage(new LNExpressionMessage("pack", "kiss", "a kiss", "http://127.0.0.1/kiss.gif", 1, 0L), toHer)
                .blockingSubscribe();
        waitFor(() -> his.getMessages(toHer, Long.MAX_VALUE, 20).size() == 2
                && his.getMessages(toHer, Long.MAX_VALUE, 20).get(0).getSend_status() == Message.SentStatus.SENT.getValue());
        List<MessageType> sent = his.getMessages(toHer, Long.MAX_VALUE, 20);
        assertEquals("LN:ExpMsg", sent.get(0).getClazz_name());
        assertFalse(sent.get(1).isMessage_direction());
        assertEquals(String.valueOf(him[0]), sent.get(1).getSender_id());
        assertTrue(received.isEmpty());

        EventBus.getDefault().post(new LogoutEvent());
        RCHelper hers = signIn(her);
        waitFor(() -> received.size() == 2);
        assertEquals("eight at the cinema", ((LNTextMessage) received.get(0).getMessage().getContent()).getContent());
        List<MessageType> inbox = hers.getMessages(toHim, Long.MAX_VALUE, 20);
        assertEquals(2, inbox.size());
        MessageType text = only(inbox, "LN:TxtMsg");
        assertTrue(text.isMessage_direction());
        assertEquals("eight at the cinema", ((LNTextMessage) RongMessageHelper.toLNMessage(text).getContent()).getContent());
        assertEquals(2, hers.getUnreadMessageCountForTarget(toHim, (Integer) him[0]));
        assertEquals(inbox.get(0).getLn_hash_id(), hers.getLatestMessageForTarget(toHim).getLn_hash_id());
        assertEquals("LN:ExpMsg", inbox.get(0).getClazz_name());

        hers.clearUnreadStatusForTarget(toHim);
        assertEquals(0, hers.getUnreadMessageCountForTarget(toHim, (Integer) him[0]));
        // The read receipt keeps her copy and writes the read time into it.
        App.getInstance().getUserComponent().rongSendHelper().sendHasReadCommandMessage(text.getLn_hash_id())
                .blockingSubscribe();
        MessageType read = only(hers.getMessages(toHim, Long.MAX_VALUE, 20), "LN:TxtMsg");
        assertTrue(((LNTextMessage) RongMessageHelper.toLNMessage(read).getContent()).getRead_time() > 0);
    }

    /** Signs in and stores what signing in stores: the own profile, the partner's and the couple. */
    private RCHelper signIn(Object[] account, Object[] partner, int couple) throws Exception {
        AppPreferences user = App.getInstance().getPersistence();
        user.setUserInfo(new Gson().fromJson("{\"id\":" + account[0] + ",\"telephone\":\"1390000\"}", UserType.class));
        user.setOtherInfo(new Gson().fromJson("{\"id\":" + partner[0] + "}", UserType.class));
        user.setLoverInfo(new Gson().fromJson("{\"id\":" + couple + "}", LoverType.class));
        return signIn(account);
    }

    /** The chat screen as the app's link opens it; sends each text as a user types it and taps send. */
    private static ActivityController<RongChatActivity> chat(String... texts) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openChatPage(from);
        ActivityController<RongChatActivity> chat =
                Robolectric.buildActivity(RongChatActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        for (String text : texts) {
            ((EditText) chat.get().findViewById(R.id.et_sendmessage)).setText(text);
            chat.get().findViewById(R.id.btn_send).performClick();
        }
        return chat;
    }

    @Test
    public void textsTypedInTheChatScreenReachHerAndHerAnswerShowsUnreadUntilSeen() throws Exception {
        EventBus.getDefault().register(this);
        Object[] him = Couple.account("13900000005"), her = Couple.account("13900000006");
        int couple = Couple.pair(him, her);
        ChatTarget toHer = ChatTarget.of(String.valueOf(her[0])), toHim = ChatTarget.of(String.valueOf(him[0]));

        RCHelper first = signIn(him, her, couple);
        chat("", "eight at the cinema", "", "bring popcorn").pause().stop().destroy();
        waitFor(() -> allSent(first.getMessages(toHer, Long.MAX_VALUE, 20), 2));

        EventBus.getDefault().post(new LogoutEvent());
        RCHelper hers = signIn(her, him, couple);
        waitFor(() -> hers.getMessages(toHim, Long.MAX_VALUE, 20).size() == 2);
        List<String> inbox = new ArrayList<>();
        for (MessageType row : hers.getMessages(toHim, Long.MAX_VALUE, 20)) {
            inbox.add(((LNTextMessage) RongMessageHelper.toLNMessage(row).getContent()).getContent());
        }
        assertTrue(inbox.toString(), inbox.containsAll(Arrays.asList("eight at the cinema", "bring popcorn")));
        chat("on my way").pause().stop().destroy();
        waitFor(() -> allSent(hers.getMessages(toHim, Long.MAX_VALUE, 20), 3));

        EventBus.getDefault().post(new LogoutEvent());
        RCHelper his = signIn(him, her, couple);
        // What the main page's badge counts, by the partner's id; the chat screen shows it and, closed, reads it.
        UserPreferences mine = App.getInstance().getUserComponent().userPreferences();
        waitFor(() -> his.getMessages(toHer, Long.MAX_VALUE, 20).size() == 3);
        assertEquals(1, his.getUnreadMessageCountForTarget(ChatTarget.of(String.valueOf(mine.getLoverId())), mine.getLoverId()));
        // single in the app's store, as registering left him: the chat's header asks him to invite her
        App.getInstance().getPersistence().setSingle(true);
        ActivityController<RongChatActivity> seen = chat();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = seen.get().findViewById(R.id.list);
        LNMessage last = (LNMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("on my way", ((LNTextMessage) last.getContent()).getContent());
        // my text on my bubble, the header's 邀请另一半 and 发送 once a word is typed read on their grounds
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 3000);
        TextView myText = list.getChildAt(list.getChildCount() - 2).findViewById(R.id.tv_chatcontent);
        assertTrue(Arrays.asList("eight at the cinema", "bring popcorn").contains(myText.getText().toString()));
        assertTrue(HomePathTest.contrast(myText, myText) >= 4.5);
        TextView invite = seen.get().findViewById(R.id.send_dating);
        assertEquals("邀请另一半", invite.getText().toString());
        assertTrue(invite.isShown() && HomePathTest.contrast(invite, invite) >= 4.5);
        ((EditText) seen.get().findViewById(R.id.et_sendmessage)).setText("see you");
        TextView send = seen.get().findViewById(R.id.btn_send);
        assertTrue(send.isShown() && HomePathTest.contrast(send, send) >= 4.5);
        seen.pause().stop().destroy();
        assertEquals(0, his.getUnreadMessageCountForTarget(toHer, (Integer) her[0]));
    }

    @Test
    public void aClearedChatTakesItsHistoryFromTheServerOnce() throws Exception {
        Object[] him = Couple.account("13900000011"), her = Couple.account("13900000012");
        ChatTarget toHer = ChatTarget.of(String.valueOf(her[0]));
        RCHelper his = signIn(him, her, Couple.pair(him, her));
        // a date plan as the date screen sends it, then two texts
        App.getInstance().getUserComponent().rongSendHelper().sendDatingMessage(new LNDatingMessage("2",
                System.currentTimeMillis(), "南锣鼓巷", "周六一起去看话剧吧", LNDatingMessage.SEND, null, 0L)).blockingSubscribe();
        chat("eight at the cinema", "bring popcorn").pause().stop().destroy();
        waitFor(() -> allSent(his.getMessages(toHer, Long.MAX_VALUE, 20), 3));
        long sentSecond = his.getMessages(toHer, Long.MAX_VALUE, 20).get(0).getSend_time() / 1000;
        his.clearConversationForTarget(toHer);
        // The server keeps seconds and answers what is older than the screen's second.
        waitFor(() -> System.currentTimeMillis() / 1000 > sentSecond);
        RongChatActivity chat = chat().get();
        waitFor(() -> his.getMessages(toHer, Long.MAX_VALUE, 20).size() == 3);
        ListView list = chat.findViewById(R.id.list);
        // Scrolled to the top, the screen asks the server for what is older: the same three, which it keeps once.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, his.getMessages(toHer, Long.MAX_VALUE, 20).size());
        LNMessage last = (LNMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("bring popcorn", ((LNTextMessage) last.getContent()).getContent());
        LNMessage date = (LNMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 3);
        assertEquals("南锣鼓巷", ((LNDatingMessage) date.getContent()).getPlace());
        // the plan from the server has expired: its line reads on its grey bubble, its time on the chat's ground
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 3000);
        View plan = row(list, LNDatingMessage.class);
        TextView expired = plan.findViewById(R.id.appointment_result), time = plan.findViewById(R.id.timestamp);
        assertEquals("该约会邀请已经过期～", expired.getText().toString());
        assertTrue(expired.isShown() && HomePathTest.contrast(expired, plan.findViewById(R.id.content_layout)) >= 4.5);
        assertTrue(time.isShown() && HomePathTest.contrast(time, chat.findViewById(R.id.chat_bg)) >= 4.5);
    }

    @Test
    public void theEmoticonButtonShowsTheShopAndTheLocalEmojiTabs() throws Exception {
        Object[] him = Couple.account("13900000009"), her = Couple.account("13900000010");
        int couple = Couple.pair(him, her);
        RCHelper his = signIn(him, her, couple);
        RongChatActivity chat = chat().get();
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the shop, the local emoji, then the four sticker packages the stand-in ships (the last one, not downloaded, hidden)
        waitFor(() -> chat.findViewById(R.id.top_rg) != null && ((ViewGroup) chat.findViewById(R.id.top_rg)).getChildCount() == 6);
        assertEquals(View.GONE, ((ViewGroup) chat.findViewById(R.id.top_rg)).getChildAt(5).getVisibility());
        // The default tab's first page: the emoji of the asset list, then the delete key; a tap types the emoji's tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        GridView emoji = (GridView) ((ViewPager) chat.findViewById(R.id.vp_contains)).getChildAt(0);
        assertEquals(7, emoji.getAdapter().getCount());
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        assertTrue(((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString().contains("[微笑]"));
        // From a sticker tab (融小松), the shop tab opens the face shop: the four packages in rows of icon, name and
        // button, all on one screen.
        ((ViewGroup) chat.findViewById(R.id.top_rg)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((ViewGroup) chat.findViewById(R.id.top_rg)).getChildAt(0).performClick();
        Intent shop = shadowOf(chat).getNextStartedActivityForResult().intent;
        FaceShopActivity faceShop = Robolectric.buildActivity(FaceShopActivity.class, shop).setup().get();
        RecyclerView packages = faceShop.findViewById(R.id.face_shop_list);
        waitFor(() -> packages.getChildCount() == 4);
        assertTrue(packages.getChildAt(3).getBottom() <= packages.getHeight());
        // 下载 on the one the app does not hold; back in the chat, its tab shows its stickers.
        TextView download = packages.getChildAt(3).findViewById(R.id.btnSend);
        assertEquals("下载", download.getText().toString());
        // Android would run the downloader's service for the app's bind; Robolectric runs none, so it is built here.
        Intent service = new Intent(chat, FileDownloadService.SeparateProcessService.class);
        shadowOf(chat.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        download.performClick();
        // the downloader hands its news to the main thread on a timer, and the chat shows its new panel after one
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "已完成".equals(download.getText().toString());
        });
        faceShop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(chat).receiveResult(shop, shadowOf(faceShop).getResultCode(), null);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ViewGroup tabs = chat.findViewById(R.id.top_rg);
            return tabs != null && tabs.getChildCount() == 6 && tabs.getChildAt(5).isShown();
        });
        ((ViewGroup) chat.findViewById(R.id.top_rg)).getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        GridView stickers = (GridView) ((ViewPager) chat.findViewById(R.id.vp_contains)).getChildAt(0);
        assertEquals(4, stickers.getAdapter().getCount());
        // one of them, tapped, reaches her
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        LNExpressionMessage sticker = (LNExpressionMessage) RongMessageHelper.toLNMessage(only(
                sentToHer(his, him, her, couple), "LN:ExpMsg")).getContent();
        assertEquals("xiaoxiong", sticker.getPackageName());
        assertEquals("circle.gif", sticker.getName());
    }

    @Test
    public void theDailyQuoteKeptFromItsDialogShowsInTheFavourites() throws Exception {
        // the quote the stand-in ships
        String image = backend + "/files/quote.png";
        Object[] him = Couple.account("13900000013"), her = Couple.account("13900000014");
        signIn(him, her, Couple.pair(him, her));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlHelper().jumpActivity("lianaiji://open.quote", home);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameDialogFragment.QuoteDialog);
        Dialog quote = ShadowDialog.getLatestDialog();
        quote.findViewById(R.id.quote_save).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        quote.findViewById(R.id.quote_info).performClick();
        QuoteFavoriteActivity kept = Robolectric.buildActivity(QuoteFavoriteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Gallery gallery = kept.findViewById(R.id.quote_gy);
        waitFor(() -> gallery.getAdapter() != null);
        gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 480, 800);
        assertEquals(1, gallery.getChildCount());
        assertEquals(image, ((UserFavQuoteCallBack.Quotes) gallery.getAdapter().getItem(0)).getImage_url());
    }

    @Test
    public void aRefreshOfTheFavouriteQuotesKeepsEachOnceAndOpensWithinItsFirstPage() throws Exception {
        Object[] him = Couple.account("13900000041"), her = Couple.account("13900000042");
        signIn(him, her, Couple.pair(him, her));
        // 21 kept quotes: a first page of 20 and one on the next
        StringBuilder quotes = new StringBuilder();
        for (int id = 1; id <= 21; id++) {
            quotes.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"image_url\":\"").append(backend).append("/files/quote.png\"}");
            Stored.put(Couple.server, "quote", -id, new Gson().fromJson("{\"id\":" + -id + ",\"quote_id\":" + id
                    + ",\"owner_user_id\":" + him[0] + "}", JsonObject.class));
        }
        Files.write(Couple.data.resolve("chat.json"), ("{\"quotes\":[" + quotes + "]}").getBytes("UTF-8"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openQuoteFavorite(home);
        QuoteFavoriteActivity kept = Robolectric.buildActivity(QuoteFavoriteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Gallery gallery = kept.findViewById(R.id.quote_gy);
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 20);
        // a refresh loads the first page again
        Object first = gallery.getAdapter();
        EventBus.getDefault().post(new QuoteRefreshEvent());
        waitFor(() -> gallery.getAdapter() != first);
        // on the first quote a swipe to the right loads the next page
        gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        gallery.setSelection(0);
        gallery.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 400, 0));
        waitFor(() -> gallery.getAdapter().getCount() != 20);
        assertEquals(21, gallery.getAdapter().getCount());
        // the quote of the next page shared, then a refresh: the first page shows again, at its end
        gallery.setSelection(20);
        gallery.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        kept.findViewById(R.id.backable_actionbar_right_btn_iv).performClick();
        Object merged = gallery.getAdapter();
        EventBus.getDefault().post(new QuoteRefreshEvent());
        waitFor(() -> gallery.getAdapter() != merged);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        gallery.layout(0, 0, 480, 800);
        assertEquals(19, gallery.getSelectedItemPosition());
    }

    @Test
    public void aStickerOfTheBundledPackageReachesHer() throws Exception {
        Files.write(Couple.data.resolve("chat.json"), "{\"packages\":[{\"packageName\":\"maomaoge\",\"name\":\"cat\"}]}".getBytes());
        Object[] him = Couple.account("13900000015"), her = Couple.account("13900000016");
        int couple = Couple.pair(him, her);
        RCHelper his = signIn(him, her, couple);
        RongChatActivity chat = chat().get();
        // The chat screen unpacks the bundled sticker packages; the catalogue's package then needs no download.
        waitFor(() -> !BigFaceManager.getFaceManager().getFacePkgConf("maomaoge").isEmpty());
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> chat.findViewById(R.id.top_rg) != null && ((ViewGroup) chat.findViewById(R.id.top_rg)).getChildCount() == 3);
        View tab = ((ViewGroup) chat.findViewById(R.id.top_rg)).getChildAt(2);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        waitFor(() -> chat.findViewById(R.id.vp_contains) != null
                && ((ViewPager) chat.findViewById(R.id.vp_contains)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewPager pages = chat.findViewById(R.id.vp_contains);
        GridView stickers = (GridView) pages.getChildAt(0);
        assertEquals(4, stickers.getAdapter().getCount());
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        LNExpressionMessage sticker = (LNExpressionMessage) RongMessageHelper.toLNMessage(only(
                sentToHer(his, him, her, couple), "LN:ExpMsg")).getContent();
        assertEquals("circle.gif", sticker.getName());
    }

    @Test
    public void aPictureChosenFromTheMorePanelReachesHer() throws Exception {
        Object[] him = Couple.account("13900000017"), her = Couple.account("13900000018");
        int couple = Couple.pair(him, her);
        RCHelper his = signIn(him, her, couple);
        NewUserPathTest.plainHttpsToThisMachine();
        RongChatActivity chat = chat().get();
        chat.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        chat.findViewById(R.id.btn_picture).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // What the picker hands back for one photo of the gallery.
        File photo = Couple.data.resolve("photo.png").toFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(ImagePickerActivity.RESULT_KEY,
                new ImagePickerResult(Arrays.asList(new AnyItemType(1, 64, 64, photo.getPath(), photo.getPath())))));
        assertEquals("LN:ImgMsg", sentToHer(his, him, her, couple).get(0).getClazz_name());
    }

    /** The shown row of the list's latest message of this kind. */
    private static View row(ListView list, Class<?> kind) {
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item != null && kind.isInstance(((LNMessage) item).getContent())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + kind.getSimpleName());
    }

    /** The row's text view with this id shows this word in its row, with room for it. */
    private static void shows(View row, int id, String word) {
        TextView view = row.findViewById(id);
        assertEquals(word, view.getText().toString());
        assertTrue(word, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getBottom() <= ((View) view.getParent()).getHeight());
    }

    @Test
    public void herTextStickerDatePlanAndInvitesEachShowTheirOwnRowWithWordedButtons() throws Exception {
        Object[] him = Couple.account("13900000019"), her = Couple.account("13900000020");
        int couple = Couple.pair(him, her);
        ChatTarget toHim = ChatTarget.of(String.valueOf(him[0])), toHer = ChatTarget.of(String.valueOf(her[0]));
        RCHelper hers = signIn(her, him, couple);
        long now = System.currentTimeMillis() / 1000;
        // What her chat screen sends for a typed text, a sticker, a date plan and the two invites.
        hers.sendMessage(new LNTextMessage("eight at the cinema", new TextExtaType(0), 0, 0L), toHim).blockingSubscribe();
        hers.sendMessage(new LNExpressionMessage("maomaoge", "circle.gif", "a kiss", "", 1, 0L), toHim).blockingSubscribe();
        hers.sendMessage(new LNDatingMessage("2", now + 86400, "南锣鼓巷", "周六一起去看话剧吧", LNDatingMessage.SEND, null, 0L),
                toHim).blockingSubscribe();
        hers.sendMessage(new LNGuessMessage(now, 1, 0L), toHim).blockingSubscribe();
        hers.sendMessage(new LNCinemaMessage(now, 0L, 1, 1, "罗马假日", 1), toHim).blockingSubscribe();
        waitFor(() -> allSent(hers.getMessages(toHim, Long.MAX_VALUE, 20), 5));

        EventBus.getDefault().post(new LogoutEvent());
        RCHelper his = signIn(him, her, couple);
        waitFor(() -> his.getMessages(toHer, Long.MAX_VALUE, 20).size() == 5);
        RongChatActivity chat = chat().get();
        ListView list = chat.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 3000);
        assertEquals(5 + list.getHeaderViewsCount(), list.getChildCount());

        // A text row: a line beside the avatar, under its time.
        View text = row(list, LNTextMessage.class);
        shows(text, R.id.tv_chatcontent, "eight at the cinema");
        int avatar = text.findViewById(R.id.iv_userhead).getHeight();
        int line = Math.max(avatar, text.findViewById(R.id.tv_chatcontent).getHeight());
        assertTrue(text.getHeight() + " px", avatar > 0
                && text.getHeight() < text.findViewById(R.id.timestamp).getHeight() + line + avatar / 2);
        View sticker = row(list, LNExpressionMessage.class).findViewById(R.id.tv_chatface);
        assertTrue(sticker.isShown() && sticker.getWidth() > avatar);
        View date = row(list, LNDatingMessage.class);
        shows(date, R.id.appointment_des, "周六一起去看话剧吧");
        shows(date, R.id.appointment_address, "南锣鼓巷");
        shows(date, R.id.appointment_btnleft, "拒绝");
        shows(date, R.id.appointment_btnright, "接受");
        View game = row(list, LNGuessMessage.class);
        shows(game, R.id.game_btnleft, "拒绝");
        shows(game, R.id.game_btnright, "接受");
        assertEquals(View.GONE, game.findViewById(R.id.game_cancel).getVisibility());
        // her date plan's and invite's words read on the bubbles they stand on
        for (TextView words : new TextView[]{date.findViewById(R.id.appointment_des), date.findViewById(R.id.appointment_address),
                (TextView) ((ViewGroup) game.findViewById(R.id.content_layout)).getChildAt(0)}) {
            assertTrue(words.getText().toString(), HomePathTest.contrast(words, (View) words.getParent()) >= 4.5);
        }
        View film = row(list, LNCinemaMessage.class);
        shows(film, R.id.film_invite_content_tv, "【情侣影院】亲爱的，和我一起看《罗马假日》~");
        shows(film, R.id.film_invite_reject_tv, "拒绝");
        shows(film, R.id.film_invite_accept_tv, "接受");

        // his own distance and draw-and-guess invites from the more panel fit beside his avatar, with their 取消
        chat.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        chat.findViewById(R.id.btn_send_distance).performClick();
        chat.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        chat.findViewById(R.id.draw_something).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 7);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 3000);
        for (Class<?> kind : new Class<?>[]{LNDistanceMessage.class, LNGuessMessage.class}) {
            View mine = row(list, kind), bubble = mine.findViewById(R.id.content_layout);
            shows(mine, R.id.game_cancel, "取消");
            assertTrue(kind.getSimpleName(), HomePathTest.contrast((TextView) ((ViewGroup) bubble).getChildAt(0), bubble) >= 4.5);
            // the bubble keeps its margin in the row: a row wider than the screen is pushed past its start edge
            assertTrue(kind.getSimpleName(), bubble.getLeft() >= mine.findViewById(R.id.row_layout).getPaddingStart()
                    + ((ViewGroup.MarginLayoutParams) bubble.getLayoutParams()).getMarginStart());
        }
    }

    @Test
    public void herVoiceThatCannotPlayStopsItsAnimation() throws Exception {
        Object[] him = Couple.account("13900000021"), her = Couple.account("13900000022");
        int couple = Couple.pair(him, her);
        RCHelper hers = signIn(her, him, couple);
        // a voice whose data holds no sound
        hers.sendMessage(new LNAudioMessage("", Base64.encodeToString("no sound".getBytes(), Base64.NO_WRAP), 3, 0L),
                ChatTarget.of(String.valueOf(him[0]))).blockingSubscribe();
        sentToHer(hers, her, him, couple);
        ListView list = tapTheVoice();
        ImageView voice = row(list, LNAudioMessage.class).findViewById(R.id.iv_voice);
        assertEquals(R.drawable.chat_recevier_voice_0_grey, shadowOf(voice.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void herVoiceThatCannotBeDownloadedStopsItsAnimation() throws Exception {
        Object[] him = Couple.account("13900000023"), her = Couple.account("13900000024");
        int couple = Couple.pair(him, her);
        RCHelper hers = signIn(her, him, couple);
        // a voice kept on a host that does not answer
        hers.sendMessage(new LNAudioMessage("http://127.0.0.1:1/voice.amr", "", 3, 0L),
                ChatTarget.of(String.valueOf(him[0]))).blockingSubscribe();
        sentToHer(hers, her, him, couple);
        ListView list = tapTheVoice();
        waitFor(() -> shadowOf(((ImageView) row(list, LNAudioMessage.class).findViewById(R.id.iv_voice)).getDrawable())
                .getCreatedFromResId() == R.drawable.chat_recevier_voice_0_grey);
    }

    /** Lays the chat's list out with room for its rows and taps the voice message's icon. */
    private ListView tapTheVoice() {
        ListView list = chat().get().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 3000);
        row(list, LNAudioMessage.class).findViewById(R.id.iv_voice).performClick();
        return list;
    }

    @Test
    public void anImageWhoseUploadFailsIsReportedToItsSendCallback() throws Exception {
        Object[] him = Couple.account("13900000025"), her = Couple.account("13900000026");
        signIn(her, him, Couple.pair(him, her));
        File photo = Couple.data.resolve("photo.jpg").toFile();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        RongIMClient.ErrorCode[] error = new RongIMClient.ErrorCode[1];
        Couple.server.stop();
        try {
            RongHelper.sendImageMessage(new LNImageMessage(photo.getPath(), ""), new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode code) {
                    error[0] = code;
                }
            });
            waitFor(() -> error[0] != null);
        } finally {
            Couple.server.start(URI.create(backend).getPort());
            Files.delete(photo.toPath());
        }
    }

    @Test
    public void aSendWhileDisconnectedIsKeptAsFailedAndRCHelperReconnects() throws Exception {
        Object[] him = Couple.account("13900000003"), her = Couple.account("13900000004");
        ChatTarget toHer = ChatTarget.of(String.valueOf(her[0]));
        RCHelper his = signIn(him);
        his.logout();

        Throwable[] error = new Throwable[1];
        his.sendMessage(new LNTextMessage("are you there?", new TextExtaType(0), 0, 0L), toHer)
                .blockingSubscribe(x -> { }, e -> error[0] = e);
        assertEquals("RC_NET_CHANNEL_INVALID", error[0].getMessage());
        waitFor(() -> his.getMessages(toHer, Long.MAX_VALUE, 20).size() == 1);
        assertEquals(Message.SentStatus.FAILED.getValue(), his.getMessages(toHer, Long.MAX_VALUE, 20).get(0).getSend_status());
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == CONNECTED);
    }
}
