package com.dratevan.dev.ui.aiya;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ezy.ui.layout.LoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The post lists, the message centre and the board intro inflate with the views their code reads, of a size to show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityLayoutsTest {

    private View inflate(int layout) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        return LayoutInflater.from(context).inflate(layout, null);
    }

    @Test
    public void postListHasStateRefreshAndList() {
        View root = inflate(R.layout.fragment_aiya_home);
        assertTrue(root.findViewById(R.id.stateLayout) instanceof LoadingLayout);
        assertTrue(root.findViewById(R.id.aiya_main_refresh_layout) instanceof SmartRefreshLayout);
        assertTrue(root.findViewById(R.id.aiya_main_recycler_view) instanceof RecyclerView);
    }

    @Test
    public void messageCentreHasRefreshAndList() {
        View root = inflate(R.layout.activity_community_msg);
        assertTrue(root.findViewById(R.id.refresh_layout) instanceof SmartRefreshLayout);
        assertTrue(root.findViewById(R.id.aiya_message_list) instanceof RecyclerView);
    }

    @Test
    public void theBoardIntroShowsItsLeaderboardRow() {
        View root = inflate(R.layout.activity_boardintro);
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(root.findViewById(R.id.rl_leaderboard).getMeasuredHeight() > 0);
    }
}
