package com.dratevan.dev.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The list that sits inside a scrolling page: expanded, it measures to all its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasuerListViewTest {

    private MeasuerListView listOfFiveRows() {
        Application context = RuntimeEnvironment.getApplication();
        MeasuerListView list = new MeasuerListView(context);
        list.setDividerHeight(0);
        list.setAdapter(new ArrayAdapter<String>(context, 0, new String[]{"a", "b", "c", "d", "e"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return row;
            }
        });
        LinearLayout parent = new LinearLayout(context);
        parent.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return list;
    }

    @Test
    public void expandedListTakesTheHeightOfAllRowsAndKeepsItInItsParams() {
        MeasuerListView list = listOfFiveRows();
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(250, list.getMeasuredHeight());
        assertEquals(250, list.getLayoutParams().height);
    }

    @Test
    public void collapsedListStaysWithinTheGivenHeight() {
        MeasuerListView list = listOfFiveRows();
        list.setExpand(false);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertTrue(list.getMeasuredHeight() <= 100);
        assertEquals(100, list.getLayoutParams().height);
    }
}
