package com.dratevan.dev.ui.aiya;

import static com.dratevan.dev.ui.start.NewUserPathTest.idle;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.body.AiyaPostBody;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.main.AiyaNewestPostsFragment;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.mainpage.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The main page's Aiya tab, reached through the first-run guides: the newest posts listed, a page at a time as the list is scrolled to its end. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AiyaTabTest {

    /** The newest page lists every post of the backend: this class counts on one of its own, with no earlier class's posts. */
    @BeforeClass
    public static void ownBackend() {
        if (Couple.server != null) Couple.server.stop();
        Couple.server = null;
    }

    @Test
    public void theNewestPageListsPostsAndLoadsMoreAtItsEnd() throws Exception {
        MainActivity main = Couple.signIn();
        for (int i = 1; i <= 25; i++) {
            AiyaPostBody body = new AiyaPostBody();
            body.setContent("第" + i + "棵树");
            App.getInstance().getAppComponent().aiyaApiServiceV4().postPost(body).blockingFirst();
        }
        // a new user's first run: the guides over the main page ask him to tap 爱呀, then 更多 (whose menu he closes)
        tapThrough(main, R.id.tab_main_text_aiya);
        tapThrough(main, R.id.btn_menu_sub);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MainBottomSheetFragment")).dismiss();
        idle();
        // nothing is left over the tab: the window holds the page alone
        assertEquals(1, ((ViewGroup) main.getWindow().getDecorView()).getChildCount());
        AiyaMainFragment tab = (AiyaMainFragment) main.getmContent();
        ((ViewPager) tab.requireView().findViewById(R.id.content_container)).setCurrentItem(2, false);
        idle();
        RecyclerView list = newest(tab);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // each post's more button is a worded control of a button's size
        waitFor(() -> list.getChildCount() > 0);
        ImageView more = list.getChildAt(0).findViewById(R.id.go_more_iv);
        assertTrue(more.isShown() && more.getWidth() >= 40 * main.getResources().getDisplayMetrics().density);
        assertEquals(R.drawable.aiya_post_more, shadowOf(more.getDrawable()).getCreatedFromResId());
        // At the list's end the user pulls it up and lets go.
        list.scrollBy(0, 1_000_000);
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        float[] ys = {400, 300, 100, 0};
        for (int k = 0; k < ys.length; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, k * 20, action, 100, ys[k], 0));
        }
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    /** A tap at the middle of this control, given to the window as a finger gives it. */
    private static void tapThrough(MainActivity main, int id) {
        View target = main.findViewById(id), window = main.getWindow().getDecorView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static RecyclerView newest(AiyaMainFragment tab) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof AiyaNewestPostsFragment) return page.requireView().findViewById(R.id.aiya_main_recycler_view);
        }
        throw new AssertionError("no newest page");
    }
}
