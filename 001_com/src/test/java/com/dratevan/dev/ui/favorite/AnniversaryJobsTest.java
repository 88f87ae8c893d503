package com.dratevan.dev.ui.favorite;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.idle;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.event.TipEvent;
import com.dratevan.dev.net.callback.UserFavoriteCallBack;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.stub.backend.Stored;
import com.dratevan.dev.ui.activity.ActivityFactory;
import com.dratevan.dev.ui.activity.LoveDropsActivity;
import com.dratevan.dev.ui.activity.MemoryFavActivity;
import com.dratevan.dev.ui.activity.MemoryFavAlertActivity;
import com.dratevan.dev.ui.activity.ShowOffLoveActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.imagepicker.AnyItemType;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.start.NewUserPathTest;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.TickerTimeShowWidget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Anniversaries as a paired user keeps them: made, listed, browsed, edited and shared, and counted in show-off love. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AnniversaryJobsTest {

    @Test
    public void twoAnniversariesAreSavedListedBrowsedAndEdited() throws Exception {
        Activity main = Couple.signIn();
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.favorite");
        Activity list = next(main, LNFavListActivity.class);
        click(list, R.id.backable_actionbar_right_btn_iv);

        // a yearly one, with a background and a font
        Activity create = next(list, LNFavCreateActivity.class);
        type(create, R.id.fav_create_title_et, "相识纪念日");
        click(create, R.id.fav_create_notify_container);
        DialogFragment repeat = (DialogFragment) ((FragmentActivity) create).getSupportFragmentManager()
                .findFragmentByTag("LNFavRepeatWaysDialog");
        repeat.getDialog().findViewById(R.id.fav_repeat_ways_year_repeat_container).performClick();
        idle();
        assertEquals("每年重复", ((TextView) create.findViewById(R.id.fav_create_notify_tip_tv)).getText().toString());
        // the background a picture of the phone (uploaded), the second font of the operator's styles
        Files.write(Couple.data.resolve("contents.json"), ("{\"content_list\":[{\"id\":1,\"image_url\":\"\",\"scene\":"
                + "\"background_style\"},{\"id\":2,\"image_url\":\"\",\"scene\":\"background_style\"}]}").getBytes("UTF-8"));
        NewUserPathTest.plainHttpsToThisMachine();
        click(create, R.id.fav_create_bg_container);
        Intent bgSelect = shadowOf(create).getNextStartedActivity();
        Activity bg = Robolectric.buildActivity(LNFavBgSelectActivity.class, bgSelect).setup().get();
        ViewGroup pages = bg.findViewById(R.id.fav_bg_select_indicator);
        pages.getChildAt(1).performClick();
        idle();
        Fragment still = ((FragmentActivity) bg).getSupportFragmentManager().findFragmentByTag("static_bg");
        still.getView().findViewById(R.id.fav_bg_fragment_add_action_container).performClick();
        File picture = File.createTempFile("background", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(bg).getNextStartedActivity();
        shadowOf(bg).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImagePickerActivity.RESULT_KEY,
                new ImagePickerResult(Collections.singletonList(new AnyItemType(1, 36, 64, picture.getPath(), picture.getPath())), false)));
        pages.getChildAt(2).performClick();
        RecyclerView fonts = ((FragmentActivity) bg).getSupportFragmentManager().findFragmentByTag("text_bg").getView()
                .findViewById(R.id.favorite_background_frag);
        waitFor(() -> fonts.getChildCount() == 2);
        fonts.getChildAt(1).performClick();
        click(bg, R.id.backable_actionbar_right_btn);
        waitFor(bg::isFinishing);
        shadowOf(create).receiveResult(bgSelect, shadowOf(bg).getResultCode(), shadowOf(bg).getResultIntent());
        click(create, R.id.fav_create_save_tv);
        waitFor(() -> "纪念日添加成功".equals(ShadowToast.getTextOfLatestToast()));
        UserFavoriteCallBack.Favorites saved = App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                .getUserFavorite(App.getInstance().getPreferences().loverId(), null, 1, 10).blockingFirst().getData()
                .getFavorites().get(0);
        assertEquals(2, saved.getFontStyle());
        String key = saved.getBg_url().substring(saved.getBg_url().lastIndexOf('/') + 1);
        assertEquals(picture.length(), Files.size(Couple.data.resolve("uploads").resolve(key)));

        // one with an alert, its text handed in by the app's create link
        UrlLocalSpan.StartReadUrl(list, "lianaiji://create.favorite?text=第一次旅行");
        Activity memory = next(list, MemoryFavActivity.class);
        assertEquals("第一次旅行", ((TextView) memory.findViewById(R.id.mm_fav_edittext)).getText().toString());
        click(memory, R.id.mm_fav_date_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2020, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(memory, R.id.mm_fav_layout);
        Intent alertIntent = shadowOf(memory).getNextStartedActivity();
        Activity alert = org.robolectric.Robolectric.buildActivity(MemoryFavAlertActivity.class, alertIntent).setup().get();
        click(alert, R.id.add_custom_alert);
        click(alert, R.id.confirm);
        // a long press on the header row removes no alert
        ListView alerts = alert.findViewById(R.id.listview);
        int alertRows = alerts.getCount();
        alerts.getOnItemLongClickListener().onItemLongClick(alerts, alerts.getChildAt(0), 0, 0);
        assertEquals(alertRows, alerts.getCount());
        click(alert, R.id.backable_actionbar_right_btn);
        shadowOf(memory).receiveResult(alertIntent, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        click(memory, R.id.backable_actionbar_right_btn);
        waitFor(memory::isFinishing);

        // both listed, each row by its title
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.favorite");
        Activity listed = next(main, LNFavListActivity.class);
        RecyclerView rows = listed.findViewById(R.id.fav_list_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // the rows below the header, as the list binds them
        List<String> titles = new ArrayList<>();
        List<View> rowViews = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        for (int i = 1; i < 3; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rowViews.add(row.itemView);
            titles.add(((TextView) row.itemView.findViewById(R.id.favorite_list_item_title_tv)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("相识纪念日") && titles.contains("第一次旅行"));
        // the yearly one counts to its next day, the other one from its day
        View yearly = rowViews.get(titles.indexOf("相识纪念日"));
        assertTrue(((TextView) yearly.findViewById(R.id.favorite_list_item_init_time_tv)).getText().toString().startsWith("每年"));
        assertEquals("还有", ((TextView) yearly.findViewById(R.id.ticker_time_pass_tv)).getText().toString());
        assertEquals("已经", ((TextView) rowViews.get(titles.indexOf("第一次旅行")).findViewById(R.id.ticker_time_pass_tv)).getText().toString());

        // browsed, then edited
        rowViews.get(titles.indexOf("相识纪念日")).performClick();
        Activity browser = next(listed, LNFavListBrowserActivity.class);
        waitFor(() -> browser.findViewById(R.id.fav_browser_share_iv).isShown());
        // its picture fills the screen behind the count
        View picked = browser.findViewById(R.id.ln_image_container), screen = browser.findViewById(R.id.fav_browser_container);
        assertTrue(picked.isShown() && picked.getWidth() == screen.getWidth() && picked.getHeight() == screen.getHeight());
        // the share icon carries its word
        assertEquals(R.drawable.fav_btn_share, shadowOf(((ImageView) browser.findViewById(R.id.fav_browser_share_iv)).getDrawable()).getCreatedFromResId());
        click(browser, R.id.backable_actionbar_right_btn_iv);
        Activity edit = next(browser, LNFavCreateActivity.class);
        type(edit, R.id.fav_create_title_et, "相识十周年");
        click(edit, R.id.fav_create_save_tv);
        waitFor(() -> "纪念日修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // shared as an image: the share screen shows the picture of the anniversary
        click(browser, R.id.fav_browser_share_iv);
        DialogFragment choice = (DialogFragment) ((FragmentActivity) browser).getSupportFragmentManager().findFragmentByTag("favListBrowser");
        choice.getDialog().findViewById(R.id.ln_simple_choice_dialog_choice1).performClick();
        Activity share = next(browser, LNFavShareImageActivity.class);
        // to QQ friends: the picture is uploaded and handed to the share service, which fails; the screen says so
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(share.getPackageManager()).installPackage(qq);
        RecyclerView targets = share.findViewById(R.id.fav_share_rl);
        waitFor(() -> targets.getChildCount() == 5);
        targets.getChildAt(3).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // show-off love counts them among the couple's records
        ActivityFactory.goShowOffLover(main);
        Activity showOff = next(main, ShowOffLoveActivity.class);
        GridView stats = showOff.findViewById(R.id.showoff_gridview);
        waitFor(() -> stats.getAdapter() != null);
        assertEquals("2", ((Map<?, ?>) stats.getAdapter().getItem(3)).get("ItemText"));
    }

    /**
     * The background picker previews the count in days, hours and minutes; only the font changed there, the anniversary
     * keeps the default background, and its browser shows the count over it and shares it as an image (a frame of the
     * background video); in the list the header ends above the first row.
     */
    @Test
    public void thePreviewCountsInDaysHoursMinutesAndTheListHeaderEndsAboveTheFirstRow() throws Exception {
        Activity main = Couple.signIn();
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.favorite");
        Activity list = next(main, LNFavListActivity.class);
        click(list, R.id.backable_actionbar_right_btn_iv);
        Activity create = next(list, LNFavCreateActivity.class);
        type(create, R.id.fav_create_title_et, "相识纪念日");
        click(create, R.id.fav_create_bg_container);
        Activity bg = next(create, LNFavBgSelectActivity.class);
        StringBuilder shown = new StringBuilder();
        shownText(((TickerTimeShowWidget) bg.findViewById(R.id.fav_bg_tt)).getTickerTimeWidget(), shown);
        assertTrue(shown.toString(), shown.toString().matches("已经\\d+天\\d+时\\d+分\\d+"));
        // only the font changed: the default background video is uploaded with it
        NewUserPathTest.plainHttpsToThisMachine();
        ((ViewGroup) bg.findViewById(R.id.fav_bg_select_indicator)).getChildAt(2).performClick();
        RecyclerView fonts = ((FragmentActivity) bg).getSupportFragmentManager().findFragmentByTag("text_bg").getView()
                .findViewById(R.id.favorite_background_frag);
        waitFor(() -> fonts.getChildCount() > 1);
        fonts.getChildAt(1).performClick();
        click(bg, R.id.backable_actionbar_right_btn);
        waitFor(bg::isFinishing);
        shadowOf(create).receiveResult(bg.getIntent(), shadowOf(bg).getResultCode(), shadowOf(bg).getResultIntent());

        click(create, R.id.fav_create_save_tv);
        waitFor(() -> "纪念日添加成功".equals(ShadowToast.getTextOfLatestToast()));
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.favorite");
        Activity listed = next(main, LNFavListActivity.class);
        RecyclerView rows = listed.findViewById(R.id.fav_list_rv);
        waitFor(() -> rows.getChildCount() == 2);
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        // its browser shows the count over that background
        rows.getChildAt(1).performClick();
        Activity browser = next(listed, LNFavListBrowserActivity.class);
        waitFor(() -> browser.findViewById(R.id.fav_browser_ticker_show_widget).isShown());
        assertTrue(browser.findViewById(R.id.fav_browser_bg).isShown());
        // shared as an image: a frame of the background video is taken, and the share screen opens
        drain(browser); // the main page's permission request, still in the app's queue
        ViewGroup surface = browser.findViewById(R.id.surface_container);
        waitFor(() -> surface.getChildCount() > 0 && surface.getChildAt(0).getWidth() > 0); // the video's view laid out
        click(browser, R.id.fav_browser_share_iv);
        DialogFragment choice = (DialogFragment) ((FragmentActivity) browser).getSupportFragmentManager().findFragmentByTag("favListBrowser");
        choice.getDialog().findViewById(R.id.ln_simple_choice_dialog_choice1).performClick();
        assertNotNull(((ImageView) browser.findViewById(R.id.fav_browser_shot_image)).getDrawable());
        next(browser, LNFavShareImageActivity.class);
    }

    /** Told to reload while its rows are shown, the list lets go of them at once: scrolled before the answer, it binds no row that has gone. */
    @Test
    public void aListScrolledWhileItReloadsBindsNoRowThatHasGone() throws Exception {
        Activity main = Couple.signIn();
        keep(8);
        UrlLocalSpan.StartReadUrl(main, "lianaiji://open.favorite");
        Activity listed = next(main, LNFavListActivity.class);
        RecyclerView rows = listed.findViewById(R.id.fav_list_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 9 && rows.getChildCount() > 1);
        EventBus.getDefault().post(new TipEvent());
        rows.scrollBy(0, 2000);
        waitFor(() -> rows.getAdapter().getItemCount() == 9);
    }

    /** The couple's anniversaries past their first page: a next page that fails keeps those shown, and comes later. */
    @Test
    public void aNextPageThatFailsKeepsTheAnniversariesShown() throws Exception {
        Activity main = Couple.signIn();
        keep(21);
        ActivityFactory.goFavoratePage(main, 0);
        Activity drops = next(main, LoveDropsActivity.class);
        PullDownListView list = drops.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == 20);
        Couple.server.stop();
        try {
            list.onScroll(list, 0, list.getCount(), list.getCount());
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> "加载失败请检查网络设置".contentEquals(((TextView) drops.findViewById(R.id.load_text)).getText()));
            assertEquals(20, list.getAdapter().getCount() - 2);
        } finally {
            Couple.server.start(URI.create(System.getProperty("lovenote.backend")).getPort());
        }
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() - 2 == 21);
    }

    /** As many anniversaries of the signed-in couple on the server, each on its own day. */
    private static void keep(int count) {
        int lover = App.getInstance().getPreferences().loverId(), user = App.getInstance().getPreferences().userId();
        for (int k = 1; k <= count; k++) {
            Stored.put(Couple.server, "favorite", -k, new Gson().fromJson("{\"id\":" + -k + ",\"owner_lover_id\":" + lover
                    + ",\"owner_user_id\":" + user + ",\"description\":\"纪念日" + k + "\",\"date\":\"2020-05-"
                    + (10 + k) + " 00:00\",\"type\":20,\"icon_type\":1}", JsonObject.class));
        }
    }

    /** The texts a user sees in this view, in their order: shown and of a width. */
    private static void shownText(View view, StringBuilder out) {
        if (!view.isShown() || view.getWidth() == 0) return;
        if (view instanceof TextView) out.append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownText(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
