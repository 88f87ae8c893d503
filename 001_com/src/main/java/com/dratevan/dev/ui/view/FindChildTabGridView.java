/*
 * Pull-down list with a header holding a three-column grid with 10 dp between cells;
 * getmHeadGridView exposes the grid for the caller to fill.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.dratevan.dev.R;

/**
 * 发现页面 孩子tab下的GridView
 */
public class FindChildTabGridView extends PullDownListView {

    private View mHeaderView;
    private MyGridView mHeadGridView;

    public FindChildTabGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating with this as parent but unattached gives the header list layout params before
     * addHeaderView. Padding uses the truncated pixel size of 1 dp, so at density 1.5 it is 10 px
     * while spacing converts directly to 15 px.
     */
    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int DPvalue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.find_child_tab_header, this, false);
        mHeadGridView = (MyGridView) mHeaderView.findViewById(R.id.head_grid_view);
        mHeadGridView.setNumColumns(3);
        mHeadGridView.setHorizontalSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        mHeadGridView.setVerticalSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        mHeadGridView.setPadding(10 * DPvalue, 10 * DPvalue, 10 * DPvalue, 10 * DPvalue);
        this.addHeaderView(mHeaderView);
    }

    public GridView getmHeadGridView() {
        return mHeadGridView;
    }
}
