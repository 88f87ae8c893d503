package com.dratevan.dev.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dratevan.dev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older screens page through PullDownListView.LoadMoreRefresh, setRefreshComplete and setNoMore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullDownListLoadMoreTest {

    private PullDownListView list;
    private int loads;

    @Before
    public void setUp() {
        list = new PullDownListView(RuntimeEnvironment.getApplication(), null);
        list.setLoadMoreRefresh((PullDownListView.LoadMoreRefresh) () -> loads++);
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
    }

    private void scrollToEnd() {
        list.onScroll(list, 0, 4, 4);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadsOncePerPageUntilComplete() {
        scrollToEnd();
        scrollToEnd();
        assertEquals(1, loads);
        list.setRefreshComplete();
        scrollToEnd();
        assertEquals(2, loads);
    }

    @Test
    public void noMoreStopsLoadingAndSaysSo() {
        list.setNoMore();
        scrollToEnd();
        assertEquals(0, loads);
        TextView footer = list.findViewById(R.id.pulldown_footer_text);
        assertEquals("没有更多了", footer.getText().toString());
    }
}
