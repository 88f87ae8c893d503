package com.dratevan.dev.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.dratevan.dev.ui.store.StoreItemState;

import java.util.Calendar;

/** The day counts behind "days together", anniversaries, check-in streaks and chat time labels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateRulesTest {

    @Test
    public void dayDifferencesCountCalendarDaysWithSign() throws Exception {
        assertEquals(1, DateProcess.diffDate(GlobalInfo.middleformat.parse("2024-02-28"),
                GlobalInfo.middleformat.parse("2024-02-29")));
        assertEquals(-366, DateProcess.diffDate(GlobalInfo.middleformat.parse("2025-01-01"),
                GlobalInfo.middleformat.parse("2024-01-01")));
        // the time of day does not count
        Calendar late = Calendar.getInstance();
        late.set(2024, Calendar.MARCH, 1, 23, 59);
        Calendar early = Calendar.getInstance();
        early.set(2024, Calendar.MARCH, 2, 0, 1);
        assertEquals(1, DateProcess.diffDate(late, early));

        assertEquals(2, DateUtils.getDiffDay(20240228, 20240301));
        assertEquals(0, DateUtils.getDiffDay(20240228, 0));
        assertFalse(DateUtils.isExceed3Days(20240101, 20240104));
        assertTrue(DateUtils.isExceed3Days(20240101, 20240105));
    }

    @Test
    public void anniversaryCountsToTheNextOccurrence() {
        Calendar today = Calendar.getInstance();
        assertEquals(0, DateProcess.getFutureAnnCount(today.getTime(), 0));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.add(Calendar.YEAR, -3);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, -1);
        next.add(Calendar.YEAR, 1);
        assertEquals(DateProcess.diffDate(Calendar.getInstance(), next),
                DateProcess.getFutureAnnCount(yesterday.getTime(), 0));
    }

    @Test
    public void ageCountsOnlyBirthdaysPassed() {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -20);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, DateUtils.getAgeByBirthday(GlobalInfo.middleformat.format(birthday.getTime())));
        birthday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(20, DateUtils.getAgeByBirthday(GlobalInfo.middleformat.format(birthday.getTime())));
        assertEquals(0, DateUtils.getAgeByBirthday("not a date"));
        assertNull(DateProcess.getDateFromString("2024/01/01"));
    }

    @Test
    public void weekdayNamesAndChatTimeGrouping() {
        assertEquals("周日", DateProcess.getDayOfWeek(0, 0));
        assertEquals("星期六", DateProcess.getDayOfWeek(6, 1));
        assertTrue(DateProcess.isCloseEnough(100_000, 129_999));
        assertFalse(DateProcess.isCloseEnough(100_000, 130_000));
        Calendar leapDay = Calendar.getInstance();
        leapDay.set(2024, Calendar.FEBRUARY, 29, 12, 0);
        assertEquals(20240229, DateProcess.getDayId(leapDay.getTimeInMillis() / 1000));
    }

    @Test
    public void storeOfferNeedsThreeVisitsInADayAndAWindowOverThreeDays() {
        StoreItemState state = new StoreItemState();
        state.recordDay();
        state.recordDay();
        assertFalse(state.isEligibleA());
        state.recordDay();
        assertTrue(state.isEligibleA());
        assertFalse(state.isEligibleB());
        // restarting the window today: today to today is not over three days
        state.setStateB(0);
        assertFalse(state.isEligibleA());
        assertFalse(state.isEligibleB());
    }
}
