package com.cmcm.xiaohao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.settings.GeneralCallSettingActivity;
import com.yy.iheima.testing.ServerRun;

import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A number's settings from the start, against the servers' replacement: the voicemail switch the
 * user turns on the call settings screen is kept by the replacement, and the screen shows it
 * again after the app starts anew (the state read back from the replacement at the start).
 */
@RunWith(RobolectricTestRunner.class)
public class NumberSettingsTest {

    /** The voicemail switch's button, and its on and off backgrounds. */
    private static final int VOICEMAIL_SWITCH = 2131689770;
    private static final int ON = 2130838207;
    private static final int OFF = 2130838206;

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void voicemailSwitchKeepsItsStateAcrossARestart() throws Exception {
        server = ServerRun.startServer();
        NumberCallsTest.takeNumber(server, "ann@example.com");
        GeneralCallSettingActivity settings = Robolectric.buildActivity(GeneralCallSettingActivity.class).setup().get();
        boolean before = AppSettings.isVoiceMailSwitch();
        assertEquals(before ? ON : OFF, background(settings));

        ServerRun.click(settings, VOICEMAIL_SWITCH);
        ServerRun.waitFor(() -> AppSettings.isVoiceMailSwitch() != before, 20);
        assertEquals(before ? OFF : ON, background(settings));

        // The app starts again with its local copy of the switch gone back: the start reads the
        // switch from the replacement, and the settings screen shows what the user chose.
        AppSettings.setVoiceMailSwitch(before);
        ServerRun.startFromSplash(MainPage.class);
        ServerRun.waitFor(() -> AppSettings.isVoiceMailSwitch() != before, 20);
        Activity again = Robolectric.buildActivity(GeneralCallSettingActivity.class).setup().get();
        assertEquals(before ? OFF : ON, background(again));
    }

    private static int background(Activity activity) {
        View button = activity.findViewById(VOICEMAIL_SWITCH);
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }
}
