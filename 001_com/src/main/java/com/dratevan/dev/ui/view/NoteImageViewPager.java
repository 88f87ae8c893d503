/*
 * A ViewPager whose two constructors pass straight to the androidx ViewPager, adding no behaviour
 * of its own.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

public class NoteImageViewPager extends ViewPager {

    public NoteImageViewPager(Context context) {
        super(context);
    }

    public NoteImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
