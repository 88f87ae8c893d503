package com.dratevan.dev.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's refresh layout: a pull calls the app's refresh listener, and runAfterDelay ends the refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LNSmartRefreshLayoutTest {
    private LNSmartRefreshLayout layout;
    private final AtomicInteger refreshes = new AtomicInteger();

    @Before
    public void setUp() {
        layout = new LNSmartRefreshLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(RuntimeEnvironment.getApplication()));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
        layout.setOnRefreshListener(refreshLayout -> refreshes.incrementAndGet());
    }

    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, 400, 0));
    }

    @Test
    public void pullRefreshesOnceUntilRunAfterDelayEndsIt() {
        pullDown();
        assertEquals(1, refreshes.get());
        // Still refreshing: another pull does not call the listener again.
        pullDown();
        assertEquals(1, refreshes.get());

        AtomicBoolean completed = new AtomicBoolean();
        layout.runAfterDelay(() -> completed.set(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(completed.get());

        pullDown();
        assertEquals(2, refreshes.get());
    }

    @Test
    public void runAfterDelayWithoutARefreshRunsTheTaskAtOnce() {
        AtomicBoolean completed = new AtomicBoolean();
        layout.runAfterDelay(() -> completed.set(true));
        assertTrue(completed.get());
    }
}
