package com.dratevan.dev.ui.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A repeating anniversary in the very minute it falls on counts to its next day, never to negative seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RepeatInItsOwnMinuteTest {

    @Test
    public void yearlyRecordInItsOwnMinuteCountsToNextYear() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.SECOND, 0);
        start.add(Calendar.YEAR, -1);
        PassedDateCalculator yearly = new PassedDateCalculator(start.getTimeInMillis() / 1000, 0, 53);
        yearly.refresh();
        assertEquals(-1, yearly.getPassState());
        assertTrue(yearly.toString(), yearly.getDays() >= 364 && yearly.getSeconds() >= 0);
    }
}
