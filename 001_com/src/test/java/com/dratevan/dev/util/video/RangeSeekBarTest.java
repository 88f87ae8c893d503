package com.dratevan.dev.util.video;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Dragging a thumb of the trim bar reports the stretch, and the thumbs never come closer than the shortest cut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeSeekBarTest {

    private static MotionEvent touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    @Test
    public void draggingTheMaxThumbStopsAtTheShortestCut() {
        RangeSeekBar bar = new RangeSeekBar(RuntimeEnvironment.getApplication(), 0, 60000);
        bar.setMin_cut_time(3000);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
        bar.layout(0, 0, 1000, 100);
        List<long[]> reports = new ArrayList<>();
        bar.setOnRangeSeekBarChangeListener((b, min, max, action, isMin, thumb) -> {
            if (action == MotionEvent.ACTION_UP) reports.add(new long[]{min, max});
        });
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        float maxThumbX = 1000 - 12 * density / 2;

        bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, maxThumbX));
        bar.onTouchEvent(touch(MotionEvent.ACTION_UP, 0));

        assertEquals(1, reports.size());
        assertEquals(0, reports.get(0)[0]);
        assertEquals(3000, reports.get(0)[1]);
        assertEquals(3000, bar.getSelectedMaxValue());
    }
}
