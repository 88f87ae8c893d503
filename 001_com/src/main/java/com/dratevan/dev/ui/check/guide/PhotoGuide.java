/*
 * Guide with text and a left-variant icon that uses its own layout, ln_guide_component_1, in place
 * of BaseGuide's default, offset -8dp horizontally and -6dp vertically, anchored below and
 * centred.
 */
package com.dratevan.dev.ui.check.guide;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

public class PhotoGuide extends BaseGuide {

    public PhotoGuide() {
        // The custom layout must provide ln_guide_iv and ln_guide_tv, since BaseGuide looks both
        // up.
        super("上传1张你觉得对你们有意义的照片",
                R.drawable.ln_invite_red_packet_click_left,
                R.layout.ln_guide_component_1);
    }

    @Override
    public int getXOffset() {
        return (int) -LNDimensionUtil.dp2px(8);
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
