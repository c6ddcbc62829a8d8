/*
 * Tests ValidateUtils' mobile-number, email and text-length checks with accepted and rejected
 * samples.
 */
package com.evtafen.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks behind login, register, phone binding, booking and the profile fields. */
public class ValidateUtilsTest {

    @Test
    public void mobileNumbers() {
        assertTrue(ValidateUtils.isMobileNumber("13812345678"));
        assertTrue(ValidateUtils.isMobileNumber("19912345678"));
        // A second digit of 2 is refused, while 3 and 9 above pass.
        assertFalse(ValidateUtils.isMobileNumber("12812345678"));
        // Ten digits, twelve digits and a letter in the last place are each refused; only 11
        // digits pass.
        assertFalse(ValidateUtils.isMobileNumber("1381234567"));
        assertFalse(ValidateUtils.isMobileNumber("138123456789"));
        assertFalse(ValidateUtils.isMobileNumber("1381234567a"));
        assertFalse(ValidateUtils.isMobileNumber(""));
        assertFalse(ValidateUtils.isMobileNumber(null));
    }

    @Test
    public void emails() {
        assertTrue(ValidateUtils.isEmail("li.ming+trip@mail.example.cn"));
        // A domain without a dot is refused, as are a space and an empty local part.
        assertFalse(ValidateUtils.isEmail("li.ming@localhost"));
        assertFalse(ValidateUtils.isEmail("li ming@mail.cn"));
        assertFalse(ValidateUtils.isEmail("@mail.cn"));
    }

    @Test
    public void chineseCountsTwiceInTextLength() {
        assertEquals(4, ValidateUtils.getTextLength("ab12"));
        // Each Chinese character counts 2: 秘途a1 gives 2*2 + 1 + 1 = 6.
        assertEquals(6, ValidateUtils.getTextLength("秘途a1"));
        // Null counts as length 0 instead of throwing.
        assertEquals(0, ValidateUtils.getTextLength(null));
    }
}
