package com.dratevan.dev.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The telephone rule that register and password reset check before they call the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegexUtilTest {

    @Test
    public void telephoneIsElevenDigitsStartingWithOneOrNine() {
        assertTrue(RegexUtil.checkTelephoneValid("13800138000"));
        assertTrue(RegexUtil.checkTelephoneValid("91234567890"));
        assertFalse(RegexUtil.checkTelephoneValid("23800138000"));
        assertFalse(RegexUtil.checkTelephoneValid("1380013800"));
        assertFalse(RegexUtil.checkTelephoneValid("138001380001"));
        assertFalse(RegexUtil.checkTelephoneValid("1380013800a"));
        assertFalse(RegexUtil.checkTelephoneValid(""));
        assertFalse(RegexUtil.checkTelephoneValid(null));
    }
}
