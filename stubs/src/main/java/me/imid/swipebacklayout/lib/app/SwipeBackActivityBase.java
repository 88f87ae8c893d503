/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout, not served): dragging from the left edge slides the activity away and finishes it. */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
