/*
 * First-step guide showing a text label and an icon in BaseGuide's default layout, anchored below
 * its target with FIT_END alignment and a -6dp vertical offset.
 */
package com.dratevan.dev.ui.check.guide;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

public class FirstStepGuide extends BaseGuide {

    public FirstStepGuide() {
        // The two-argument constructor keeps the default layout, and with non-empty text and an
        // icon both views are shown.
        super("第一步 查看今日任务", R.drawable.ln_invite_red_packet_click);
    }

    @Override
    public int getXOffset() {
        return 0;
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
        // Returns FIT_END, where every other guide in this package returns FIT_CENTER.
        return FIT_END;
    }
}
