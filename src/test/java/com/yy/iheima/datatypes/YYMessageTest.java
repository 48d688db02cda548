package com.yy.iheima.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An empty message body is turned away by validation and kept as a plain message otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YYMessageTest {

    @Test
    public void emptyContentIsNotAValidMessage() {
        assertNull(YYMessage.getInstanceAndValidate(""));
        assertNull(YYMessage.getInstanceAndValidate(null));
        YYMessage plain = YYMessage.getInstance("");
        assertNotNull(plain);
        assertEquals(YYMessage.class, plain.getClass());
    }

    @Test
    public void textStartingWithAutoIsText() {
        assertEquals(YYMessage.TYPE_TEXT, YYMessage.typeOfMessage("automatic reply: on my way"));
    }
}
