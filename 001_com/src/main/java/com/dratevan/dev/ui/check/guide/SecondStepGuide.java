/*
 * Second-step guide with text and an icon in the default layout, anchored below and centred, with
 * a -10dp vertical offset, the largest vertical shift among the guides in this package.
 */
package com.dratevan.dev.ui.check.guide;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;

public class SecondStepGuide extends BaseGuide {

    public SecondStepGuide() {
        super("第二步  发送我爱你", R.drawable.ln_invite_red_packet_click);
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return (int) -LNDimensionUtil.dp2px(10);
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
