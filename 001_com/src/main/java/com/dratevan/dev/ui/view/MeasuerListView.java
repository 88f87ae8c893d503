/*
 * A ListView that, while the expand flag is true (the default), measures its height with a very
 * large AT_MOST limit. This lets every row be laid out at full height. The measured height is then
 * written back into its LinearLayout parameters.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MeasuerListView extends ListView {

    public MeasuerListView(Context context) {
        super(context);
    }

    public MeasuerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuerListView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isExpand = true;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpand()){
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // The parent must supply LinearLayout.LayoutParams, or this cast throws.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
