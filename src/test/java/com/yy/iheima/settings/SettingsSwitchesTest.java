package com.yy.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.yy.iheima.R;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.prefs.AppSettings;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.service.YYService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings switches that the service keeps too: the screen sets the flag through the bound
 * YYService's client, keeps it locally, and shows it again when reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSwitchesTest {
    /** The call settings screen looks up its proximity-sensor switch by number. */
    private static final int PROXIMITY_SWITCH = R.id.n7f0f0127;

    private Application app;
    private YYClient client;

    @Before
    public void bindService() {
        app = RuntimeEnvironment.getApplication();
        client = new YYClient(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), client);
        YYGlobals.bind(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbind() {
        YYGlobals.serviceConnection.onServiceDisconnected(new ComponentName(app, YYService.class));
    }

    private SharedPreferences settingPrefs() {
        return app.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
    }

    @Test
    public void messageNotificationsTurnedOffAreKept() throws Exception {
        settingPrefs().edit().putBoolean("message_notification", true).commit();
        MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setting_detail_layout).getVisibility());

        screen.findViewById(R.id.setting_notification_button).performClick();

        assertFalse(settingPrefs().getBoolean("message_notification", true));
        assertFalse(client.getConfig().getSettingFlag(IYYConfig.SETTING_MSG_NOTIFY));
        MessageSettingActivity reopened = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        assertEquals(View.GONE, reopened.findViewById(R.id.setting_detail_layout).getVisibility());
    }

    @Test
    public void ledTurnedOnByTheFirstTap() throws Exception {
        MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        View led = screen.findViewById(R.id.setting_led_button);
        assertEquals(R.drawable.btn_toggle_open, shadowOf(led.getBackground()).getCreatedFromResId());

        led.performClick();

        assertTrue(settingPrefs().getBoolean("led_switch", false));
        assertTrue(client.getConfig().getSettingFlag(IYYConfig.SETTING_LED));
        assertEquals(R.drawable.btn_toggle_close, shadowOf(led.getBackground()).getCreatedFromResId());
    }

    @Test
    public void ledTurnedOnIsKeptByTheRestartedService() throws Exception {
        MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        screen.findViewById(R.id.setting_led_button).performClick();

        YYClient restarted = new YYClient(app);
        assertTrue(restarted.getConfig().getSettingFlag(IYYConfig.SETTING_LED));
    }

    @Test
    public void proximitySensorTurnedOffIsKept() throws Exception {
        GeneralCallSettingActivity screen = Robolectric.buildActivity(GeneralCallSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(PROXIMITY_SWITCH).performClick();

        assertFalse(settingPrefs().getBoolean("enable_proximity_sensor", true));
        assertFalse(client.getConfig().getSettingFlag(IYYConfig.SETTING_PROXIMITY_SENSOR));
        // Reopened, the screen starts from the kept value: one tap turns the sensor back on.
        GeneralCallSettingActivity reopened = Robolectric.buildActivity(GeneralCallSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        reopened.findViewById(PROXIMITY_SWITCH).performClick();
        assertTrue(settingPrefs().getBoolean("enable_proximity_sensor", false));
    }

    @Test
    public void hiddenMessagePreviewTurnedOnIsKept() throws Exception {
        AppSettings.setNewMessageSwitch(false);
        HideMsgActivity screen = Robolectric.buildActivity(HideMsgActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.hideMsgDetailLayout).getVisibility());

        screen.findViewById(R.id.btn_hide_msg).performClick();

        assertTrue(AppSettings.isNewMessageSwitch());
        assertTrue(client.getConfig().getSettingFlag(IYYConfig.SETTING_HIDE_MSG_SWITCH));
        HideMsgActivity reopened = Robolectric.buildActivity(HideMsgActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.hideMsgDetailLayout).getVisibility());
    }

    @Test
    public void hideSummaryChosenWhenNoOptionIsSavedIsKept() throws Exception {
        HideMsgActivity screen = Robolectric.buildActivity(HideMsgActivity.class).setup().get();

        screen.findViewById(R.id.hideSummaryBtn).performClick();

        assertTrue(AppSettings.isNewMessageHideSummaryChecked());
    }
}
