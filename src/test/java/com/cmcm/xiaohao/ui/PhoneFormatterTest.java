package com.cmcm.xiaohao.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneFormatterTest {

    @Test
    public void ownedNumberIsShownWithItsAreaCode() {
        assertEquals("(202) 555-0143", PhoneFormatter.formatPhoneNumber("12025550143"));
        assertEquals("202", PhoneFormatter.getAreaCode("12025550143"));
    }

    @Test
    public void emptyOrMalformedNumbersAreLeftAlone() {
        assertEquals("", PhoneFormatter.formatPhoneNumber(null));
        assertEquals("", PhoneFormatter.formatPhoneNumber(""));
        assertEquals("1202", PhoneFormatter.formatPhoneNumber("1202"));
        assertEquals("", PhoneFormatter.getAreaCode("12"));
        assertEquals("", PhoneFormatter.getAreaCode(null));
    }
}
