package com.dratevan.dev.ui.home;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.idle;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.FavoriteRequest;
import com.dratevan.dev.net.body.LoverRequest;
import com.dratevan.dev.net.body.NoteRequest;
import com.dratevan.dev.net.body.VerifyCodeParams;
import com.dratevan.dev.network.bean.AvatarInfo;
import com.dratevan.dev.network.bean.BindRequest;
import com.dratevan.dev.network.bean.CheckTelephoneRequest;
import com.dratevan.dev.network.bean.CheckVerifyCodeRequest;
import com.dratevan.dev.network.bean.UserRegisterRequest;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.SingleService;
import com.dratevan.dev.network.util.InfoUtil;
import com.dratevan.dev.event.UserEvent;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.services.LengthyOperationService;
import com.dratevan.dev.ui.activity.AlbumActivity;
import com.dratevan.dev.ui.activity.CalendarActivity;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.adapter.PhotoAdapter;
import com.dratevan.dev.ui.adapter.modular.PhotoDayItem;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.favorite.FavAppWidgetProvider;
import com.dratevan.dev.ui.imagepicker.AnyItemType;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.view.NewNoteScrollView;
import com.dratevan.dev.ui.video.VideoPreviewActivity;
import com.dratevan.dev.ui.widget.IconImageView;
import com.dratevan.dev.ui.note.NoteListActivity;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.start.NewUserPathTest;
import com.dratevan.dev.ui.start.load.LoadActivity;
import com.dratevan.dev.ui.start.login.LNLoginActivity;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.UtilMethod;

import me.drakeet.multitype.MultiTypeAdapter;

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
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * A couple paired on the backend stand-in, one of them signed in through the app's sign-in screen: what the main
 * page and its home tab give them, as they use it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomePathTest {

    private static int couples;
    private ActivityController<MainActivity> mainPage;
    private MainActivity main;

    @Before
    public void signInAsAPairedUser() throws Exception {
        Couple.backend();
        String phone = "1370000" + (1000 + 2 * couples++);
        String[] her = register(phone + "1", "Her", 2);
        String[] him = register(phone + "0", "用户Him", 1);
        single().bindUser(him[0], InfoUtil.getUserAgent(), new BindRequest(her[1])).blockingGet();

        Activity screen = NewUserPathTest.start();
        click(screen, R.id.login_bt);
        screen = NewUserPathTest.next(screen, LNLoginActivity.class);
        type(screen, R.id.login_username_et, phone + "0");
        type(screen, R.id.login_password_et, "secret2");
        click(screen, R.id.login_btn);
        Intent[] next = new Intent[1];
        Activity login = screen;
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        mainPage = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        main = mainPage.get();
    }

    @After
    public void leaveTheBackend() {
        System.clearProperty("lovenote.backend");
    }

    private static SingleService single() {
        return RetrofitManager.SINGLETON.getSingleRetrofit("api.service.example").create(SingleService.class);
    }

    /** An account registered through the app's own client: its token and its bind code. */
    private static String[] register(String phone, String name, int gender) {
        String ua = InfoUtil.getUserAgent();
        single().checkTelephone(ua, new CheckTelephoneRequest(phone)).blockingGet();
        ((App) RuntimeEnvironment.getApplication()).getAppComponent().loveNoteApiServiceV3()
                .verifyCode(new VerifyCodeParams(phone, "register", null)).blockingFirst();
        int code = Couple.server.backend.smsCode(phone);
        single().checkVerifyCode(ua, new CheckVerifyCodeRequest(phone, code)).blockingGet();
        String token = single().register(ua, new UserRegisterRequest(phone, code, UtilMethod.getMD5Str("secret2"),
                new AvatarInfo("127.0.0.1", "a.png", 64, 64), gender, name, "1996-06-01", 0)).blockingGet().body()
                .getAccessTokenInfo().getToken();
        return new String[]{token, single().getBindCode(token, ua).blockingGet().body().getBindCode()};
    }

    /** The words a view shows, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && ((TextView) root).length() > 0) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** The home tab shows the couple's day count in its header and the stand-in's home data as its rows. */
    @Test
    public void homeTabShowsTheCouplesDaysAndTheirContent() {
        View home = main.getmContent().getView();
        RecyclerView rows = home.findViewById(R.id.home_content);
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        assertEquals("1", ((TextView) home.findViewById(R.id.main).findViewById(R.id.feed_love_day)).getText().toString());
        assertTrue(rows.getHeight() > 0);
        assertEquals(List.of("在一起1天", "记事 0", "相册 0", "纪念日 0", "聊天"), texts(rows));
    }

    /** The header's streak row opens the stand-in's daily sign-in page; signed in there, the app started again counts the day. */
    @Test
    public void theStreakRowOpensTheSignInPageAndTheDayCounts() throws Exception {
        View header = main.getmContent().getView().findViewById(R.id.main);
        // no day counted yet once the profile has come back
        waitFor(() -> header.findViewById(R.id.feed_day_layout) != null
                && "0".contentEquals(((TextView) header.findViewById(R.id.feed_continuous_day)).getText()));
        header.findViewById(R.id.feed_day_layout).performClick();
        WebViewActivity page = (WebViewActivity) NewUserPathTest.next(main, WebViewActivity.class);
        assertEquals(System.getProperty("lovenote.backend") + "/lovenote/signin/", page.getIntent().getStringExtra("url"));
        NewUserPathTest.tapPageButtons(page, "签到");
        MainActivity.INSTANCE = null;
        MainActivity again = (MainActivity) NewUserPathTest.next(Robolectric.buildActivity(LoadActivity.class).setup().get(), MainActivity.class);
        // the header counts the day once the profile has come back
        waitFor(() -> again.getmContent() != null && again.getmContent().getView() != null
                && again.getmContent().getView().findViewById(R.id.feed_continuous_day) != null
                && "1".contentEquals(((TextView) again.getmContent().getView().findViewById(R.id.feed_continuous_day)).getText()));
    }

    /** Pulled down, the home tab counts what the couple stored since: the days from their love date, a note, an anniversary. */
    @Test
    public void pulledDownTheHomeTabCountsWhatTheCoupleStored() {
        ViewGroup buttons = homeButtons();
        UserPreferences user = App.getInstance().getUserComponent().userPreferences();
        LoveNoteApiClient.LoveNoteApiService api = App.getInstance().getUserComponent().loveNoteApiServiceV2();
        LoverRequest.LoverBody love = new LoverRequest.LoverBody();
        love.setFell_in_love_date("2020-05-20 00:00");
        api.putLover(user.loverId(), love).blockingFirst();
        NoteRequest.UserNoteBody note = new NoteRequest.UserNoteBody();
        note.setResource_type(1);
        note.setContent("our note");
        api.postUserNote(user.userId(), note).blockingFirst();
        FavoriteRequest.UserFavBody anniversary = new FavoriteRequest.UserFavBody();
        anniversary.setDate("2021-02-14");
        api.postUserFav(user.userId(), anniversary).blockingFirst();
        // the pull's listener, which the spinner calls once its (undrawn here) animation ends
        SwipeRefreshLayout pull = main.getmContent().getView().findViewById(R.id.refresh_layout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        long days = ChronoUnit.DAYS.between(LocalDate.of(2020, 5, 20), LocalDate.now()) + 1;
        waitFor(() -> texts(buttons).equals(List.of("在一起" + days + "天", "记事 1", "相册 0", "纪念日 1", "聊天")));
    }

    /** "更多" opens the menu of the home data's entries; its chat entry opens the chat, the others their links. */
    @Test
    public void moreMenuListsTheEntriesAndItsChatEntryOpensTheChat() {
        RecyclerView rows = main.getmContent().getView().findViewById(R.id.home_content);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        click(main, R.id.btn_menu_sub);
        DialogFragment menu = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("MainBottomSheetFragment");
        assertNotNull(menu);
        idle();
        RecyclerView entries = menu.getDialog().findViewById(R.id.more_menu_icon_rv);
        assertEquals(List.of("在一起1天", "记事 0", "相册 0", "纪念日 0", "聊天"), texts(entries));
        entries.getChildAt(4).performClick();
        idle();
        assertEquals(RongChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // any other entry opens through its link
        entries.getChildAt(1).performClick();
        idle();
        assertEquals(NoteListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The nickname dialog shows words on its buttons; the halves typed are what the stand-in then holds. */
    @Test
    public void nicknameChangedInTheDialogIsStored() {
        AiyaUser me = new AiyaUser();
        me.setPre("用户7");
        EventBus.getDefault().post(new UserEvent(me));
        mainPage.pause().resume();
        idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("change_nick_name");
        View form = dialog.getDialog().getWindow().getDecorView();
        assertEquals("确定", ((TextView) form.findViewById(R.id.ln_change_nickname_dialog_confirm_tv)).getText().toString());
        assertEquals("取消", ((TextView) form.findViewById(R.id.ln_change_nickname_dialog_cancel_tv)).getText().toString());
        ((EditText) form.findViewById(R.id.ln_change_nickname_dialog_prefix_et)).setText("小");
        ((EditText) form.findViewById(R.id.ln_change_nickname_dialog_suffix_et)).setText("宝");
        form.findViewById(R.id.ln_change_nickname_dialog_confirm_tv).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        AiyaUser stored = App.getInstance().getUserComponent().aiyaApiServiceV3().getUserProfile().blockingFirst().getData().getUser();
        assertEquals("小", stored.getPre());
        assertEquals("宝", stored.getSuf());
    }

    /**
     * Notes: the list's write button opens the editor; an empty note is refused, a typed one with a picture is posted,
     * and edited it keeps its picture.
     */
    @Test
    public void aNoteWrittenFromTheNoteListIsPosted() throws Exception {
        NewUserPathTest.plainHttpsToThisMachine();
        Activity editor = editorFromTheNoteList();
        click(editor, R.id.backable_actionbar_right_btn);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // the tools' count marks show only once something is added
        for (int mark : new int[]{R.id.newnote_image_mark, R.id.newnote_audio_mark, R.id.newnote_video_mark}) {
            assertEquals(View.GONE, editor.findViewById(mark).getVisibility());
        }
        ((NewNoteScrollView) editor.findViewById(R.id.newnote_scrollview)).getContent().setText("first note");
        click(editor, R.id.newnote_create_picture);
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap red = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.RESULT_KEY, new ImagePickerResult(
                        List.of(new AnyItemType(1, 120, 90, picture.getPath(), picture.getPath())), false)));
        waitFor(() -> "1".contentEquals(((TextView) editor.findViewById(R.id.newnote_image_mark)).getText()));
        // the count sits on the picture tool it counts
        idle();
        assertTrue(Rect.intersects(at(editor.findViewById(R.id.newnote_image_mark)), at(editor.findViewById(R.id.newnote_create_picture))));
        send(editor);
        List<NoteType> notes = notesOnceShown(shown -> !shown.isEmpty());
        assertEquals("first note", notes.get(0).getContent());
        String kept = UrlHelper.getUrl(notes.get(0).getResource().getHost(), notes.get(0).getResource().getPath());
        assertTrue(kept.startsWith("http://127.0.0.1:"));

        // a second later, its page's 更多 → 编辑记录 opens it in the editor; sent, the same note holds the new text and
        // keeps its picture where it was
        Activity editor2 = editorFromThePage(pageOfTheOnlyNote());
        // its picture shows in the editor's picture panel, fetched and drawn at a picture's size (not a strip)
        click(editor2, R.id.newnote_create_picture);
        float dp = editor2.getResources().getDisplayMetrics().density;
        waitFor(() -> {
            RecyclerView panel = editor2.findViewById(R.id.newnote_select_images);
            ImageView shown = panel == null || panel.getChildCount() < 2 ? null : panel.getChildAt(0).findViewById(R.id.image);
            return shown != null && shown.getDrawable() instanceof BitmapDrawable && shown.getWidth() >= 64 * dp
                    && shown.getHeight() >= 64 * dp && shown.getDrawable().getIntrinsicHeight() >= shown.getHeight();
        });
        // the picture's delete square carries its word, readable on it; the add cell has none, its art (a picture) reads 添加
        RecyclerView panel = editor2.findViewById(R.id.newnote_select_images);
        worded(panel.getChildAt(0).findViewById(R.id.del_image), "删除");
        assertTrue(contrast(panel.getChildAt(0).findViewById(R.id.del_image_word), panel.getChildAt(0).findViewById(R.id.del_image)) >= 4.5);
        assertEquals(View.GONE, panel.getChildAt(1).findViewById(R.id.del_image_word).getVisibility());
        assertTrue(((ImageView) panel.getChildAt(1).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        ((NewNoteScrollView) editor2.findViewById(R.id.newnote_scrollview)).getContent().setText("first note, edited");
        send(editor2);
        notes = notesOnceShown(shown -> "first note, edited".equals(shown.get(0).getContent()));
        assertEquals(1, notes.size());
        assertEquals(kept, UrlHelper.getUrl(notes.get(0).getResource().getHost(), notes.get(0).getResource().getPath()));
    }

    /** The home tab's notes button, then the list's write button: the note editor. */
    private Activity editorFromTheNoteList() {
        homeButtons().getChildAt(1).performClick();
        Activity list = NewUserPathTest.next(main, NoteListActivity.class);
        list.findViewById(R.id.backable_actionbar_right_btn_iv).performClick();
        return NewUserPathTest.next(list, NewNoteActivity.class);
    }

    /** The editor's send: the note goes to the service that posts it, run here as Android would start it. */
    private static void send(Activity editor) {
        click(editor, R.id.backable_actionbar_right_btn);
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LengthyOperationService.class.getName(), post.getComponent().getClassName());
        Robolectric.buildService(LengthyOperationService.class, post).create().startCommand(0, 1);
    }

    /** The couple's notes as the stand-in gives them, once they are as expected. */
    private static List<NoteType> notesOnceShown(Predicate<List<NoteType>> expected) {
        UserPreferences user = App.getInstance().getUserComponent().userPreferences();
        List<NoteType>[] notes = new List[1];
        waitFor(() -> expected.test(notes[0] = App.getInstance().getUserComponent().loveNoteApiServiceV2()
                .getUserNote(user.loverId(), 20, 0, 0).blockingFirst().getData().getNotes()));
        return notes[0];
    }

    /** A second later, the note's page: its one row in the list. */
    private Activity pageOfTheOnlyNote() throws Exception {
        Thread.sleep(1000);
        homeButtons().getChildAt(1).performClick();
        Activity again = NewUserPathTest.next(main, NoteListActivity.class);
        RecyclerView rows = again.findViewById(R.id.note_list);
        waitFor(() -> rows.getChildCount() == 3);
        rows.getChildAt(2).performClick();
        return NewUserPathTest.next(again, NoteDetailActivity.class);
    }

    /** The note's page → 更多 → 编辑记录 opens it in the editor. */
    private static Activity editorFromThePage(Activity detail) {
        List<IconImageView> icons = new ArrayList<>();
        collect(detail.getWindow().getDecorView(), IconImageView.class, icons);
        icons.stream().filter(icon -> icon.isShown() && icon.hasOnClickListeners()).findFirst().get().performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popumenu_list);
        View edit = menu.getAdapter().getView(2, null, menu);
        assertEquals(List.of("编辑记录"), texts(edit));
        menu.performItemClick(edit, 2, 2);
        return NewUserPathTest.next(detail, NewNoteActivity.class);
    }

    /** A video note picked in the editor is posted, and edited from its page it keeps its video where it was. */
    @Test
    public void aVideoNoteEditedKeepsItsVideo() throws Exception {
        NewUserPathTest.plainHttpsToThisMachine();
        Activity editor = editorFromTheNoteList();
        ((NewNoteScrollView) editor.findViewById(R.id.newnote_scrollview)).getContent().setText("a film");
        // the picked video, which the compressor cannot shrink and hands on as it is, is confirmed in its preview
        click(editor, R.id.newnote_create_video);
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[4096]);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.RESULT_KEY, new ImagePickerResult(
                        List.of(new AnyItemType(1, 0, 0, video.getPath(), video.getPath())), false)));
        Intent[] preview = new Intent[1];
        waitFor(() -> (preview[0] = shadowOf(editor).getNextStartedActivity()) != null);
        // the preview's back and 确定 carry their words, 确定's readable on its square; 确定 hands the video back to the editor
        Activity previewPage = Robolectric.buildActivity(VideoPreviewActivity.class, preview[0]).setup().get();
        worded(previewPage.findViewById(R.id.common_back), "返回");
        worded(previewPage.findViewById(R.id.vipreview_ok), "确定");
        assertTrue(contrast(previewPage.findViewById(R.id.vipreview_ok_word), previewPage.findViewById(R.id.vipreview_ok)) >= 4.5);
        click(previewPage, R.id.vipreview_ok);
        assertTrue(previewPage.isFinishing());
        shadowOf(editor).receiveResult(preview[0], shadowOf(previewPage).getResultCode(), shadowOf(previewPage).getResultIntent());
        waitFor(() -> editor.findViewById(R.id.newnote_video_mark).isShown());
        idle();
        assertTrue(Rect.intersects(at(editor.findViewById(R.id.newnote_video_mark)), at(editor.findViewById(R.id.newnote_create_video))));
        send(editor);
        List<NoteType> notes = notesOnceShown(shown -> !shown.isEmpty());
        assertEquals(4, notes.get(0).getResource_type());
        String kept = UrlHelper.getUrl(notes.get(0).getResource().getHost(), notes.get(0).getResource().getPath());
        assertTrue(kept.startsWith("http://127.0.0.1:"));

        // its page shows the video's box, 播放 in its middle once the video is fetched
        Activity page = pageOfTheOnlyNote();
        ImageView[] sign = new ImageView[1];
        waitFor(() -> (sign[0] = page.findViewById(R.id.note_detail_video_play_button)) != null && sign[0].isShown());
        ImageView play = sign[0];
        View box = page.findViewById(R.id.note_detail_video);
        assertTrue(box.isShown() && box.getWidth() > 0 && box.getHeight() >= 100 * page.getResources().getDisplayMetrics().density);
        assertTrue(play.getWidth() > 0 && play.getHeight() > 0 && at(box).contains(at(play)));
        assertEquals(R.drawable.note_detail_video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        Activity editor2 = editorFromThePage(page);
        ((NewNoteScrollView) editor2.findViewById(R.id.newnote_scrollview)).getContent().setText("a film, edited");
        send(editor2);
        notes = notesOnceShown(shown -> "a film, edited".equals(shown.get(0).getContent()));
        assertEquals(4, notes.get(0).getResource_type());
        assertEquals(kept, UrlHelper.getUrl(notes.get(0).getResource().getHost(), notes.get(0).getResource().getPath()));
    }

    /**
     * The note list from the home tab: the stand-in's buttons count the couple's album, anniversaries and dates, their
     * notes follow (a note's detail keeps it in view with the face panel open), and the calendar row (a word, a height)
     * opens the calendar.
     */
    @Test
    public void theNoteListShowsItsButtonsAndTheCouplesNotes() {
        Activity list = noteListWithOurNote();
        RecyclerView rows = list.findViewById(R.id.note_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() == 3
                && ((ViewGroup) rows.getChildAt(1).findViewById(R.id.home_buttons)).getChildCount() == 3);
        assertEquals(List.of("相册 0", "纪念日 0", "约会 0"), texts(rows.getChildAt(1)));
        assertTrue(texts(rows.getChildAt(2)).contains("our note"));
        // the note opens its detail, whose comment bar has worded emoji and more buttons
        rows.getChildAt(2).performClick();
        Activity detail = NewUserPathTest.next(list, NoteDetailActivity.class);
        ImageView face = detail.findViewById(R.id.input).findViewById(R.id.community_post_btn_face);
        ImageView more = detail.findViewById(R.id.input).findViewById(R.id.community_post_btn_more);
        assertTrue(face.isShown() && more.isShown());
        assertEquals(R.drawable.talk_btn_face_sl, shadowOf(face.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.talk_btn_more_sl, shadowOf(more.getDrawable()).getCreatedFromResId());
        // its 发送, waiting for a word, still reads clearly on its ground
        TextView send = detail.findViewById(R.id.input).findViewById(R.id.community_post_btn_send);
        assertTrue(contrast(send, send) >= 4.5);
        // its face panel opens under the bar and the note stays in view above it
        face.performClick();
        NewUserPathTest.idle();
        RecyclerView content = detail.findViewById(R.id.note_detail_content);
        assertTrue(detail.findViewById(R.id.community_post_layout_face).findViewById(R.id.vp_contains).isShown());
        assertTrue(content.getChildCount() > 0 && content.getChildAt(0).getTop() < content.getHeight()
                && texts(content).contains("our note"));
        View calendarRow = rows.getChildAt(0);
        assertEquals(List.of("日历"), texts(calendarRow));
        assertTrue(calendarRow.getHeight() > 0);
        calendarRow.performClick();
        NewUserPathTest.next(list, CalendarActivity.class);
    }

    /** Posts "our note" for the couple and opens the note list from the home tab. */
    private Activity noteListWithOurNote() {
        UserPreferences user = App.getInstance().getUserComponent().userPreferences();
        NoteRequest.UserNoteBody note = new NoteRequest.UserNoteBody();
        note.setResource_type(1);
        note.setContent("our note");
        note.setEvent_happen_datetime(System.currentTimeMillis() / 1000 - 60);
        App.getInstance().getUserComponent().loveNoteApiServiceV2().postUserNote(user.userId(), note).blockingFirst();
        homeButtons().getChildAt(1).performClick();
        Activity list = NewUserPathTest.next(main, NoteListActivity.class);
        return list;
    }

    /** The comment bar's 另一半 box puts the mention into the comment and stays ticked when the note's screen comes back. */
    @Test
    public void theOtherHalfBoxMentionsThePartnerAndStaysTicked() {
        Activity list = noteListWithOurNote();
        RecyclerView rows = list.findViewById(R.id.note_list);
        waitFor(() -> rows.getChildCount() == 3);
        rows.getChildAt(2).performClick();
        Intent[] open = new Intent[1];
        waitFor(() -> (open[0] = shadowOf(list).getNextStartedActivity()) != null);
        ActivityController<NoteDetailActivity> detail = Robolectric.buildActivity(NoteDetailActivity.class, open[0]).setup();
        detail.get().findViewById(R.id.input).findViewById(R.id.community_post_btn_more).performClick();
        waitFor(() -> detail.get().findViewById(R.id.more_add_ta_cb) != null && detail.get().findViewById(R.id.more_add_ta_cb).isShown());
        CheckBox ta = detail.get().findViewById(R.id.more_add_ta_cb);
        ta.performClick();
        assertTrue(((EditText) detail.get().findViewById(R.id.community_post_edit_input)).getText().toString().startsWith("@另一半"));
        detail.pause().resume();
        idle();
        assertTrue(ta.isChecked());
    }

    /**
     * A note of two pictures, picked in the editor, is uploaded and posted; the album from the home tab lists and draws
     * both, and its upload button opens the editor's picker.
     */
    @Test
    public void aNoteWithTwoPicturesIsPostedAndTheAlbumListsThem() throws Exception {
        NewUserPathTest.plainHttpsToThisMachine();
        Activity editor = editorFromTheNoteList();
        click(editor, R.id.newnote_create_picture);
        List<ItemType> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("picture", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new AnyItemType(i + 1, 40 + i, 30, picture.getPath(), picture.getPath()));
        }
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.RESULT_KEY, new ImagePickerResult(picked, false)));
        TextView pictures = editor.findViewById(R.id.newnote_image_mark);
        waitFor(() -> "2".contentEquals(pictures.getText()));
        send(editor);

        homeButtons().getChildAt(2).performClick();
        Activity album = NewUserPathTest.next(main, AlbumActivity.class);
        TextView upload = album.findViewById(R.id.backable_actionbar_right_btn);
        assertEquals("上传照片", upload.getText().toString());
        assertTrue(upload.isShown() && upload.getHeight() > 0);
        ListView days = album.findViewById(R.id.photo_listview);
        waitFor(() -> days.getAdapter() != null && ((PhotoAdapter) ((HeaderViewListAdapter) days.getAdapter()).getWrappedAdapter()).getCount() > 0);
        PhotoDayItem day = (PhotoDayItem) ((HeaderViewListAdapter) days.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals(2, day.getPhotoItems().size());
        // both pictures are drawn, fetched from where they were uploaded
        waitFor(() -> {
            days.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            days.layout(0, 0, 480, 2000);
            ViewGroup grid = days.findViewById(R.id.photoitem_gridview);
            return grid != null && grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(0)).getDrawable() != null
                    && ((ImageView) grid.getChildAt(1)).getDrawable() != null;
        });
        // the upload button opens the editor at its picture picker
        upload.performClick();
        Activity fromAlbum = NewUserPathTest.next(album, NewNoteActivity.class);
        assertEquals(ImagePickerActivity.class.getName(),
                shadowOf(fromAlbum).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The home title opens the calendar; today tapped there opens today's notes under today's date in words. */
    @Test
    public void aDayTappedInTheCalendarOpensItsNotes() {
        UserPreferences user = App.getInstance().getUserComponent().userPreferences();
        NoteRequest.UserNoteBody today = new NoteRequest.UserNoteBody();
        today.setResource_type(1);
        today.setContent("today's note");
        today.setEvent_happen_datetime(System.currentTimeMillis() / 1000);
        App.getInstance().getUserComponent().loveNoteApiServiceV2().postUserNote(user.userId(), today).blockingFirst();
        main.findViewById(R.id.backable_actionbar_center_title).performClick();
        Activity calendar = NewUserPathTest.next(main, CalendarActivity.class);
        idle();
        List<GridView> grids = new ArrayList<>();
        collect(calendar.findViewById(R.id.fragment), GridView.class, grids);
        GridView days = grids.get(grids.size() - 1);
        assertTrue(days.getHeight() > 0);
        int position = 0;
        while (!DateProcess.isSameDay((Date) days.getAdapter().getItem(position), new Date())) position++;
        days.performItemClick(days.getChildAt(position), position, position);
        Activity oneDay = NewUserPathTest.next(calendar, OneDayNoteListActivity.class);
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()),
                ((TextView) oneDay.findViewById(R.id.backable_actionbar_center_title)).getText().toString());
        RecyclerView notes = oneDay.findViewById(R.id.note_list);
        waitFor(() -> notes.getAdapter().getItemCount() > 0);
        assertEquals(List.of("today's note"), List.of(((NoteType) ((MultiTypeAdapter) notes.getAdapter()).getItems().get(0)).getContent()));
    }

    /** The home-screen widget, added and updated as the system does it: the days since the love date, the date in words. */
    @Test
    public void widgetCountsTheDaysSinceTheLoveDate() {
        UserPreferences user = App.getInstance().getUserComponent().userPreferences();
        LoverRequest.LoverBody body = new LoverRequest.LoverBody();
        body.setFell_in_love_date("2020-05-20 00:00");
        App.getInstance().getUserComponent().loveNoteApiServiceV2().putLover(user.loverId(), body).blockingFirst();
        UserBusiness.refreshUserProfile(main.getUserDatabase());
        waitFor(() -> "2020-05-20 00:00".equals(App.getInstance().getPersistence().getLoverInfo().getFell_in_love_date()));

        new FavAppWidgetProvider().onReceive(main, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        View widget = widgets.getViewFor(widgets.createWidgets(FavAppWidgetProvider.class, R.layout.fav_appwidget_layout, 1)[0]);
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(LocalDate.of(2020, 5, 20), LocalDate.now())),
                ((TextView) widget.findViewById(R.id.fav_app_widget_time_day_tv)).getText().toString());
        assertEquals("2020年05月20日", ((TextView) widget.findViewById(R.id.fav_app_widget_time_tv)).getText().toString());
    }

    /** The home tab's buttons, once the home data has come and its row is laid out. */
    private ViewGroup homeButtons() {
        ViewGroup[] buttons = new ViewGroup[1];
        waitFor(() -> (buttons[0] = main.getmContent().getView().findViewById(R.id.home_buttons)) != null
                && buttons[0].isAttachedToWindow() && buttons[0].getChildCount() > 2);
        return buttons[0];
    }

    /** The contrast of a view's words on the solid colour of their ground (the view itself, the bubble holding it, or a picture under it, drawn in its tint if it has one). */
    public static double contrast(TextView words, View ground) {
        Drawable colour = (ground instanceof ImageView ? ((ImageView) ground).getDrawable() : ground.getBackground()).getCurrent();
        if (ground instanceof ImageView && ((ImageView) ground).getColorFilter() instanceof PorterDuffColorFilter) {
            colour = new ColorDrawable(((PorterDuffColorFilter) ((ImageView) ground).getColorFilter()).getColor());
        }
        return ColorUtils.calculateContrast(words.getCurrentTextColor(), colour instanceof ColorDrawable
                ? ((ColorDrawable) colour).getColor() : ((GradientDrawable) colour).getColor().getDefaultColor());
    }

    /** Where a view shows in its window. */
    private static Rect at(View view) {
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        return at;
    }

    /** A control that shows, with a size, and a shown word over it. */
    private static void worded(View control, String word) {
        assertTrue(control.isShown() && !at(control).isEmpty());
        List<TextView> texts = new ArrayList<>();
        collect(control.getRootView(), TextView.class, texts);
        assertTrue(texts.stream().anyMatch(t -> t.isShown() && word.contentEquals(t.getText()) && Rect.intersects(at(t), at(control))));
    }

    static <T> void collect(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), type, into);
        }
    }
}
