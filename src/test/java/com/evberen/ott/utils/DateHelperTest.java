/*
 * Checks that the DateHelper singleton stores a server time it can parse and keeps that value when
 * handed text it cannot parse.
 */
package com.evberen.ott.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateHelperTest {
    @Test
    public void keepsTheServerTimeAndIgnoresAnUnparsableOne() {
        DateHelper helper = DateHelper.getInstance();
        helper.setCurrentLocalTime("Tue, 15 Dec 2026 10:00:00 GMT");
        assertEquals(1797328800000L, helper.getCurrentLocalTime());
        helper.setCurrentLocalTime("not a date");
        // The failed parse leaves the value from the first call in place.
        assertEquals(1797328800000L, helper.getCurrentLocalTime());
    }
}
