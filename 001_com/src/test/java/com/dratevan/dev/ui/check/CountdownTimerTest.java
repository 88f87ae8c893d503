package com.dratevan.dev.ui.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The check-in screen's countdowns (tomorrow's task, the gift offer): h:m:s that borrow downwards. */
public class CountdownTimerTest {

    @Test
    public void ticksBorrowFromMinutesAndHoursUntilZero() {
        CountdownTimer timer = new CountdownTimer(3601);
        assertEquals("01:00:01", timer.format());
        timer.tick();
        timer.tick();
        assertEquals("00:59:59", timer.format());
        assertEquals("59分钟", timer.getDisplayText());

        CountdownTimer last = new CountdownTimer(1);
        assertFalse(last.isFinished());
        last.tick();
        assertTrue(last.isFinished());
    }

    @Test
    public void displayTextShowsHoursAndMinutesAndAtLeastOneMinute() {
        assertEquals("2小时", new CountdownTimer(7200).getDisplayText());
        assertEquals("1小时5分钟", new CountdownTimer(3900).getDisplayText());
        assertEquals("1分钟", new CountdownTimer(30).getDisplayText());
    }
}
