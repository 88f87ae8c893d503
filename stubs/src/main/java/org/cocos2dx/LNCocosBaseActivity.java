/* Stand-in for the Cocos2d-x engine host activity (org.cocos2dx, not served; an engine is not rebuilt): a plain activity with no game view. */
package org.cocos2dx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class LNCocosBaseActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /** With no engine there is no GL thread: the task runs on the main thread. */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
