/*
 * A View that leaves all drawing to View and holds fields for a target x and y.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class GuideTargetView extends View {

    private int mTargetY;
    private int mTargetX ;
    public GuideTargetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GuideTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideTargetView(Context context) {
        super(context);
    }

    /**
     * Drawing is left wholly to View.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
