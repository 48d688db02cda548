package com.yy.iheima.outlets;

import android.app.Application;

import com.yy.sdk.outlet.DialbackOutlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountOutletsTest {

    @Test(expected = YYServiceUnboundException.class)
    public void accountReadWhileServiceUnboundThrows() throws Exception {
        AccountOutlets.getUid();
    }

    @Test(expected = YYServiceUnboundException.class)
    public void creditReadWhileServiceUnboundThrows() throws Exception {
        DialbackOutlet.getDialbackCount();
    }
}
