/*
 * Guide component that inflates a fixed layout with no text or icon set in code, placed above its
 * target, centred, and shifted by -4dp on both axes.
 */
package com.dratevan.dev.ui.check.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.blog.www.guideview.Component;
import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

public class FilmGuide implements Component {

    @Override
    public int getXOffset() {
        return -LNDimensionUtil.dp2pxInt(4);
    }

    @Override
    public int getYOffset() {
        return -LNDimensionUtil.dp2pxInt(4);
    }

    @Override
    public int getAnchor() {
        // Returns ANCHOR_TOP, where every other guide in this package returns ANCHOR_BOTTOM.
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent; everything shown comes from the layout itself.
        return inflater.inflate(R.layout.ln_film_guide_component, null);
    }
}
