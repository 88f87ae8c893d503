package com.dratevan.dev.ui.dating;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.body.DatingPutBody;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.persistence.type.DatingWhereGuidesType;
import com.dratevan.dev.rongcould.OtherHelper;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.activity.RomanticMachineActivity;
import com.dratevan.dev.ui.dating.history.Dating;
import com.dratevan.dev.ui.dating.history.DatingDetailActivity;
import com.dratevan.dev.ui.dating.history.DatingEditActivity;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity;
import com.dratevan.dev.ui.home.HomePathTest;
import com.dratevan.dev.ui.imagepicker.AnyItemType;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.start.NewUserPathTest;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.CustomListView;
import com.dratevan.dev.net.callback.DiscoverRomanticCallBack;
import com.dratevan.dev.stub.backend.Stored;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** Dates as a paired user has them: a recommended spot, where to date, the romantic topics, the history of dates. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DatingJobsTest {

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to its end, which loads the next page. */
    private static void scrollToEnd(PullDownListView list) {
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** From where to date, "我要推荐": a spot in a city, with words and a QQ number to reach the sender. */
    private static void recommend(Activity main, String city, String title, File picture) {
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.wheretodating");
        Activity where = next(main, DatingWhereActivity.class);
        click(where, R.id.backable_actionbar_right_btn);
        Activity recommend = next(where, ILLRecommendActivity.class);
        if (picture != null) {
            RecyclerView pictures = recommend.findViewById(R.id.zhengwen_listview);
            waitFor(() -> pictures.getChildCount() == 1);
            pictures.getChildAt(0).findViewById(R.id.image).performClick();
            Intent pick = shadowOf(recommend).getNextStartedActivity();
            shadowOf(recommend).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImagePickerActivity.RESULT_KEY,
                    new ImagePickerResult(Collections.singletonList(new AnyItemType(1, 40, 30, picture.getPath(), picture.getPath())), false)));
        }
        type(recommend, R.id.cityName, city);
        type(recommend, R.id.guide_title_edit, title);
        type(recommend, R.id.guide_connect_edit, "周末晚上去，适合两个人");
        type(recommend, R.id.guide_qq_edit, "10001");
        click(recommend, R.id.commit);
        waitFor(recommend::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecommendedSpotIsAGuideAndATopicAndAnAcceptedDateIsInTheHistory() throws Exception {
        Activity main = Couple.signIn();
        // the first with a picture of the spot, uploaded with it
        NewUserPathTest.plainHttpsToThisMachine();
        File picture = File.createTempFile("spot", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        recommend(main, "上海", "外滩的夜景", picture);
        recommend(main, "北京", "胡同里的小剧场", null);

        // where to date: the guides of the city, then, once they run out, those of the other cities
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.wheretodating");
        DatingWhereActivity guides = (DatingWhereActivity) next(main, DatingWhereActivity.class);
        ListView guideList = guides.findViewById(R.id.dating_where_listview);
        waitFor(() -> rows(guideList) == 1);
        int first = guideList.getHeaderViewsCount();
        assertEquals("胡同里的小剧场", ((DatingWhereGuidesType) guideList.getAdapter().getItem(first)).getTitle());
        // its place (in the grey of its date and view count) reads on the screen's white
        assertTrue(HomePathTest.contrast(guideList.getChildAt(first).findViewById(R.id.guide_where), (View) guideList.getParent().getParent()) >= 4.5);
        guides.onLoadMore();
        waitFor(() -> rows(guideList) == 3);
        ListAdapter shown = guideList.getAdapter();
        assertEquals("你可能还喜欢", ((CustomListView.CustomListAdapter.HeaderItem) shown.getItem(first + 1)).title);
        DatingWhereGuidesType withPicture = (DatingWhereGuidesType) shown.getItem(first + 2);
        assertEquals("外滩的夜景", withPicture.getTitle());
        String key = withPicture.getImage().substring(withPicture.getImage().lastIndexOf('/') + 1);
        assertEquals(picture.length(), Files.size(Couple.data.resolve("uploads").resolve(key)));

        // the romantic topic machine lists them, newest first, five a page
        for (int k = 1; k <= 4; k++) {
            JsonObject draft = new JsonObject();
            draft.addProperty("id", -k);
            draft.addProperty("store_name", "攻略" + k);
            Stored.put(Couple.server, "datingDraft", -k, draft);
        }
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.romanticmachine");
        Activity romantic = next(main, RomanticMachineActivity.class);
        ListView topics = romantic.findViewById(R.id.find_romantic_lv);
        waitFor(() -> rows(topics) == 5);
        assertEquals("胡同里的小剧场",
                ((DiscoverRomanticCallBack.Topic) topics.getAdapter().getItem(topics.getHeaderViewsCount() + 4)).getTitle());
        // scrolled to the end while the server is down, the next page fails; scrolled again, it comes (a tap on
        // the loading row opens nothing); the page after it has none, and the six stay listed
        PullDownListView topicList = (PullDownListView) topics;
        View loadingMore = (View) topics.findViewById(R.id.pulldown_footer_text).getParent();
        Couple.server.stop();
        scrollToEnd(topicList);
        waitFor(() -> loadingMore.getVisibility() == View.GONE);
        assertEquals(5, rows(topics));
        Couple.server.start(URI.create(System.getProperty("lovenote.backend")).getPort());
        scrollToEnd(topicList);
        topics.performItemClick(loadingMore, topicList.getCount() - 1, 0);
        waitFor(() -> rows(topics) == 6);
        scrollToEnd(topicList);
        waitFor(() -> loadingMore.getVisibility() == View.GONE);
        assertEquals(6, rows(topics));
        assertEquals(View.VISIBLE, topics.getVisibility());

        // a date asked for with words, a place and a theme goes to the partner in the chat
        UrlLocalSpan.StartReadUrl(main, "lianaiji://create.dating");
        Activity ask = next(main, DatingActivity.class);
        type(ask, R.id.appoint_main_saytowords, "周六一起去看话剧吧");
        type(ask, R.id.appoint_main_address, "南锣鼓巷");
        GridView themes = ask.findViewById(R.id.appoint_main_grid);
        themes.performItemClick(themes.getChildAt(0), 0, 0);
        click(ask, R.id.backable_actionbar_right_btn);
        assertEquals(RongChatActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

        // accepted in the chat, it is recorded as the chat records it (OtherHelper.commitAppointment's request)
        DatingRequestBody accepted = new DatingRequestBody();
        accepted.setAddress("南锣鼓巷");
        accepted.setDating_time(System.currentTimeMillis() / 1000 + 3600);
        accepted.setRemark("周六一起去看话剧吧");
        accepted.setTheme("1");
        App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                .postUserDating(App.getInstance().getPreferences().userId(), accepted).blockingFirst();
        // and one that has taken place (recorded as the chat records an accepted date) takes memories
        DatingRequestBody past = new DatingRequestBody();
        past.setAddress("798艺术区");
        past.setDating_time(1589940000L);
        past.setTheme("1,3");
        App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                .postUserDating(App.getInstance().getPreferences().userId(), past).blockingFirst();

        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.dating");
        Activity history = next(main, DatingHistoryActivity.class);
        ListView dates = history.findViewById(R.id.dating_list_view);
        waitFor(() -> rows(dates) == 2);
        Map<String, View> rows = new HashMap<>();
        for (int i = dates.getHeaderViewsCount(); i < dates.getHeaderViewsCount() + 2; i++) {
            View row = dates.getAdapter().getView(i, null, dates);
            rows.put(((TextView) row.findViewById(R.id.address)).getText().toString(), row);
        }
        assertEquals(new HashSet<>(Arrays.asList("南锣鼓巷", "798艺术区")), rows.keySet());
        View row = rows.get("798艺术区");
        row.performClick();
        Activity detail = next(history, DatingDetailActivity.class);
        click(detail, R.id.content);
        Activity edit = next(detail, DatingEditActivity.class);
        type(edit, R.id.dating_comment, "演员谢幕时一起鼓掌");
        click(edit, R.id.backable_actionbar_right_btn);
        waitFor(edit::isFinishing);
        String memory = null;
        for (Dating d : App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                .getUserDating(App.getInstance().getPreferences().loverId(), null).blockingFirst().getData().getDatingList()) {
            if ("798艺术区".equals(d.getAddress())) memory = d.getContent();
        }
        assertEquals("演员谢幕时一起鼓掌", memory);
    }

    /** Where to date: a tap on its title opens the menu of guide types. */
    @Test
    public void theTitleOfWhereToDateOpensTheMenuOfTypes() throws Exception {
        Activity main = Couple.signIn();
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.wheretodating");
        Activity where = next(main, DatingWhereActivity.class);
        ListView guideList = where.findViewById(R.id.dating_where_listview);
        waitFor(() -> guideList.getAdapter() != null);
        View title = ((View) where.findViewById(R.id.city_select).getParent()).findViewById(R.id.guide_title);
        assertTrue(title.performClick());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
    }

    /** Opened for one date (as a notice opens it), the history shows its detail once, not again on coming back. */
    @Test
    public void theHistoryOpenedForADateOpensItsDetailOnce() throws Exception {
        Couple.signIn();
        DateMemoryPictureTest.recordPastDate("798艺术区");
        Dating date = DateMemoryPictureTest.kept();
        ActivityController<DatingHistoryActivity> history = Robolectric.buildActivity(DatingHistoryActivity.class,
                new Intent().putExtra("datingid", date.getDatingId())).setup();
        next(history.get(), DatingDetailActivity.class);
        ListView dates = history.get().findViewById(R.id.dating_list_view);
        waitFor(() -> rows(dates) == 1);
        // back on the list, which reloads with a date recorded meanwhile
        DateMemoryPictureTest.recordPastDate("南锣鼓巷");
        history.pause().resume();
        waitFor(() -> rows(dates) == 2);
        for (Intent started; (started = shadowOf(history.get()).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !DatingDetailActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
