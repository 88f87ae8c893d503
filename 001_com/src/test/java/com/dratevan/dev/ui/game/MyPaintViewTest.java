package com.dratevan.dev.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Draw-and-guess: the drawer's strokes become the command entries the guesser replays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyPaintViewTest {

    private MyPaintView view;
    private final List<CMDGuessData> sent = new ArrayList<>();

    @Before
    public void setUp() {
        view = new MyPaintView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 500);
        view.setSendListener(sent::add);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void drawerStrokeIsSentInThousandthsOfTheWidth() {
        view.recording = true;
        view.color = 0xFFFF0000;
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        touch(MotionEvent.ACTION_MOVE, 110, 60);
        touch(MotionEvent.ACTION_UP, 250, 250);

        assertEquals(1, sent.size());
        CMDGuessData entry = sent.get(0);
        assertEquals(MyPaintView.ACTION_DRAW, entry.getAction());
        assertEquals(0xFFFF0000, entry.getColor());
        assertEquals(0, entry.getNo());
        // down point, smoothed midpoint (105, 55), up point; all per mille of 500 px
        assertEquals(List.of(200, 210, 500), entry.getX());
        assertEquals(List.of(100, 110, 500), entry.getY());
        assertEquals(0, (int) entry.getT().get(0));
        assertEquals(1, view.drawList.size());
        assertTrue(view.hasDrawn);
    }

    @Test
    public void longStrokeIsSplitIntoJoinedNumberedEntries() {
        view.recording = true;
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        for (int i = 1; i <= MyPaintView.MAX_POINTS + 5; i++) {
            touch(MotionEvent.ACTION_MOVE, i * 4, i * 4);
        }
        touch(MotionEvent.ACTION_UP, 400, 400);

        assertEquals(2, sent.size());
        CMDGuessData first = sent.get(0);
        CMDGuessData second = sent.get(1);
        assertEquals(MyPaintView.MAX_POINTS, first.getX().size());
        assertEquals(first.getNo() + 1, second.getNo());
        // the next entry starts where the first one was cut
        int last = first.getX().size() - 1;
        assertEquals(first.getX().get(last), second.getX().get(0));
        assertEquals(first.getY().get(last), second.getY().get(0));
        assertEquals(0, (int) second.getT().get(0));
    }

    @Test
    public void guesserTouchesNeitherDrawNorSend() {
        view.recording = false;
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 120, 130);
        touch(MotionEvent.ACTION_UP, 150, 150);
        assertTrue(sent.isEmpty());
        assertTrue(view.drawList.isEmpty());
        assertFalse(view.hasDrawn);
    }

    @Test
    public void replayAtAnotherSizeRecordsNothingAgain() {
        CMDGuessData entry = new CMDGuessData(MyPaintView.ACTION_DRAW, 0);
        entry.setWidth(16);
        entry.setColor(0xFF00FF00);
        entry.getX().addAll(List.of(100, 500, 900));
        entry.getY().addAll(List.of(100, 500, 900));
        view.drawList.add(entry);
        view.replayStrokes();
        assertEquals(0xFF00FF00, view.color);
        assertEquals(8, view.strokeWidth);
        assertTrue(sent.isEmpty());
        assertEquals(1, view.drawList.size());
    }
}
