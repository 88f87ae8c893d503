/*
 * A thin subclass of the library's GridViewWithHeaderAndFooter that passes each of the three
 * standard view constructors through and adds no behaviour of its own.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class GridViewWithHeaderAndFooterView extends GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooterView(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooterView(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
    }
}
