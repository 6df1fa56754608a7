/*
 * Checks that ApiDateUtil parses a timestamp with a +0300 offset to a fixed epoch value, that
 * formatting and parsing it again gives the same Date, and that a null date formats to null.
 */
package com.ixreza.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ApiDateUtilTest {

    @Test
    public void convertsBothWaysAndNull() throws Exception {
        Date date = ApiDateUtil.convertStringToDate("2017-06-01T12:30:00+0300");
        assertEquals(1496309400000L, date.getTime());
        assertEquals(date, ApiDateUtil.convertStringToDate(ApiDateUtil.convertDateToString(date)));
        assertNull(ApiDateUtil.convertDateToString(null));
    }
}
