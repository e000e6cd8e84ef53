/*
 * Checks that UtilsHelper.timeFormat renders milliseconds as zero-padded hours, minutes and
 * seconds.
 */
package com.zenberio.sudoku.helpers;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilsHelperTest {

    @Test
    public void timeFormatPadsEachFieldDropsMillisecondsAndWrapsHoursAtADay() {
        // 3725999 ms is 1 h 2 min 5.999 s, and the fraction is dropped.
        assertEquals("01:02:05", UtilsHelper.timeFormat(3725999));
        assertEquals("00:00:00", UtilsHelper.timeFormat(999));
        assertEquals("01:00:10", UtilsHelper.timeFormat(25 * 3600000 + 10000));
    }
}
