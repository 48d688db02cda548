package com.cmcm.infoc.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The public report's operator codes: a five-digit operator is three of country, two of network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoUtilTest {

    @Test
    public void fiveDigitOperatorGivesItsNetworkCode() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("26207");
        shadowOf(tm).setNetworkOperator("26203");
        assertEquals(262, DeviceInfoUtil.getMcc(context));
        assertEquals(7, DeviceInfoUtil.getMnc(context));
        assertEquals(3, DeviceInfoUtil.getNetworkMnc(context));
    }
}
