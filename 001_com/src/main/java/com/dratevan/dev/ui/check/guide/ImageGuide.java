/*
 * Icon-only guide anchored below and centred, with a +12dp horizontal and -6dp vertical offset.
 */
package com.dratevan.dev.ui.check.guide;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

public class ImageGuide extends BaseGuide {

    public ImageGuide() {
        super(R.drawable.ln_invite_red_packet_click);
    }

    @Override
    public int getXOffset() {
        // The only positive horizontal offset among the guides in this package.
        return (int) LNDimensionUtil.dp2px(12);
    }

    @Override
    public int getYOffset() {
        return (int) -LNDimensionUtil.dp2px(6);
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }
}
