/*
 * Icon-only guide below its target, centred, with a -8dp vertical offset; its icon and placement
 * values are the same as IconGuide's.
 */
package com.dratevan.dev.ui.check.guide;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

public class PlainGuide extends BaseGuide {

    public PlainGuide() {
        super(R.drawable.ln_invite_red_packet_click);
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return (int) -LNDimensionUtil.dp2px(8);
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
