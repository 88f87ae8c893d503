package com.dratevan.dev.ui.favorite;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.idle;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.ui.activity.ActivityFactory;
import com.dratevan.dev.ui.activity.MemoryFavActivity;
import com.dratevan.dev.ui.activity.MemoryFavAlertActivity;
import com.dratevan.dev.ui.activity.ShowOffLoveActivity;
import com.dratevan.dev.ui.dating.Couple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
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
        click(create, R.id.fav_create_bg_container);
        Intent bgSelect = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(LNFavBgSelectActivity.class.getName(), bgSelect.getComponent().getClassName());
        shadowOf(create).receiveResult(bgSelect, LNFavCreateActivity.REQUEST_BG_SELECT, new Intent()
                .putExtra(LNFavCreateActivity.KEY_FONT_STYLE, 2).putExtra(LNFavCreateActivity.KEY_BG_URL, "http://127.0.0.1/bg.png"));
        click(create, R.id.fav_create_save_tv);
        waitFor(() -> "纪念日添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // one with an alert, its text handed in by the app's create link
        UrlLocalSpan.StartReadUrl(list, "lianaiji://create.favorite?text=第一次旅行");
        Activity memory = next(list, MemoryFavActivity.class);
        assertEquals("第一次旅行", ((TextView) memory.findViewById(R.id.mm_fav_edittext)).getText().toString());
        click(memory, R.id.mm_fav_date_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2020, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(memory, R.id.mm_fav_layout);
        Intent alertIntent = shadowOf(memory).getNextStartedActivityForResult().intent;
        Activity alert = org.robolectric.Robolectric.buildActivity(MemoryFavAlertActivity.class, alertIntent).setup().get();
        click(alert, R.id.add_custom_alert);
        click(alert, R.id.confirm);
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

        // browsed, then edited
        rowViews.get(titles.indexOf("相识纪念日")).performClick();
        Activity browser = next(listed, LNFavListBrowserActivity.class);
        waitFor(() -> browser.findViewById(R.id.fav_browser_share_iv).isShown());
        click(browser, R.id.backable_actionbar_right_btn_iv);
        Activity edit = next(browser, LNFavCreateActivity.class);
        type(edit, R.id.fav_create_title_et, "相识十周年");
        click(edit, R.id.fav_create_save_tv);
        waitFor(() -> "纪念日修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // shared as an image: the share screen shows the picture of the anniversary
        click(browser, R.id.fav_browser_share_iv);
        DialogFragment choice = (DialogFragment) ((FragmentActivity) browser).getSupportFragmentManager().findFragmentByTag("favListBrowser");
        choice.getDialog().findViewById(R.id.ln_simple_choice_dialog_choice1).performClick();
        next(browser, LNFavShareImageActivity.class);

        // show-off love counts them among the couple's records
        ActivityFactory.goShowOffLover(main);
        Activity showOff = next(main, ShowOffLoveActivity.class);
        GridView stats = showOff.findViewById(R.id.showoff_gridview);
        waitFor(() -> stats.getAdapter() != null);
        assertEquals("2", ((Map<?, ?>) stats.getAdapter().getItem(3)).get("ItemText"));
    }
}
