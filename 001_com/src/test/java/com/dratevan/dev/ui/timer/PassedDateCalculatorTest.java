package com.dratevan.dev.ui.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The day counts that the anniversary tickers and the favourites widget show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PassedDateCalculatorTest {

    private static final long DAY = 24 * 3600;

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void oneTimeRecordCountsDaysSinceAndUntil() {
        PassedDateCalculator past = new PassedDateCalculator(nowSeconds() - 100 * DAY - 2 * 3600 - 60, 0, 0);
        past.refresh();
        assertEquals(1, past.getPassState());
        assertEquals(100, past.getDays());
        assertEquals(2, past.getHours());
        assertEquals(1, past.getMinutes());

        PassedDateCalculator future = new PassedDateCalculator(nowSeconds() + 3 * DAY + 3600 + 30, 0, 0);
        future.refresh();
        assertEquals(-1, future.getPassState());
        assertEquals(3, future.getDays());
        assertEquals(1, future.getHours());
    }

    @Test
    public void weeklyRecordCountsDownToTheNextWeekday() {
        PassedDateCalculator weekly = new PassedDateCalculator(nowSeconds() - 10 * DAY - 60, 0, 50);
        weekly.refresh();
        assertEquals(-1, weekly.getPassState());
        // Ten days and a minute ago: the next repeat is a minute under four days away.
        assertEquals(3, weekly.getDays());
        assertEquals(23, weekly.getHours());
        assertEquals(59, weekly.getMinutes());
    }

    @Test
    public void yearlyRecordOnLeapDayWaitsForALeapYear() {
        Calendar start = Calendar.getInstance();
        start.set(2016, Calendar.FEBRUARY, 29, 10, 0, 0);
        PassedDateCalculator yearly = new PassedDateCalculator(start.getTimeInMillis() / 1000, 0, 53);
        yearly.refresh();
        assertEquals(-1, yearly.getPassState());

        Calendar next = Calendar.getInstance();
        next.setTimeInMillis((nowSeconds() + yearly.getDays() * DAY + yearly.getHours() * 3600L
                + yearly.getMinutes() * 60L + yearly.getSeconds()) * 1000);
        assertEquals(Calendar.FEBRUARY, next.get(Calendar.MONTH));
        assertEquals(29, next.get(Calendar.DAY_OF_MONTH));
        assertTrue(yearly.getDays() <= 4 * 366);
    }

    @Test
    public void yearlySolarRecordCountsDownWithinAYear() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -3);
        start.add(Calendar.DAY_OF_MONTH, 5);
        PassedDateCalculator yearly = new PassedDateCalculator(start.getTimeInMillis() / 1000, 0, 53);
        yearly.refresh();
        assertEquals(-1, yearly.getPassState());
        assertTrue(yearly.getDays() == 4 || yearly.getDays() == 5);
    }
}
