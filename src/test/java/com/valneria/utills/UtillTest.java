/*
 * Checks Utill.isMobileNO under Robolectric, which supplies Android framework classes on the JVM;
 * each false case breaks one rule: empty, first digit 2, ten digits, twelve digits, or a trailing
 * letter.
 */
package com.valneria.utills;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtillTest {

    /** Login and register refuse a number that is not 1 followed by 10 digits. */
    @Test
    public void isMobileNOAcceptsOnlyOneAndTenDigits() {
        assertTrue(Utill.isMobileNO("13800000000"));
        assertFalse(Utill.isMobileNO(""));
        assertFalse(Utill.isMobileNO("23800000000"));
        assertFalse(Utill.isMobileNO("1380000000"));
        assertFalse(Utill.isMobileNO("138000000001"));
        assertFalse(Utill.isMobileNO("1380000000a"));
    }
}
