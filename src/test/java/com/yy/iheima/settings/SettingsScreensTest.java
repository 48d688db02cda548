package com.yy.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.yy.iheima.R;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.settings.pattern.PrivacyLockGenerateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings screens open, and a switch changed on them is kept for the next time they open. They run
 * under the manifest's MyApplication, whose start tasks set up what the screens report through.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void signatureTurnedOnIsKept() {
        AppSettings.INSTANCE.setSignature("Sent from my second number");
        AppSettings.INSTANCE.setSignatureSwitch(false);
        TextSettingActivity screen = Robolectric.buildActivity(TextSettingActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.signatureLayout).getVisibility());

        screen.findViewById(R.id.open_signature).performClick();

        assertTrue(AppSettings.INSTANCE.isSignatureSwitch());
        TextSettingActivity reopened = Robolectric.buildActivity(TextSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.signatureLayout).getVisibility());
    }

    @Test
    public void signatureStaysOffUntilOneIsWritten() {
        AppSettings.INSTANCE.setSignature("");
        AppSettings.INSTANCE.setSignatureSwitch(false);
        TextSettingActivity screen = Robolectric.buildActivity(TextSettingActivity.class).setup().get();

        screen.findViewById(R.id.open_signature).performClick();

        assertFalse(AppSettings.INSTANCE.isSignatureSwitch());
    }

    @Test
    public void patternLockTurnedOffIsKept() {
        AppSettings.INSTANCE.setLockPattern("0124");
        AppSettings.INSTANCE.setPrivacyLockSwitch(true);
        LockSettingActivity screen = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_pattern).getVisibility());

        screen.findViewById(R.id.open_pattern).performClick();

        assertFalse(AppSettings.INSTANCE.isPrivacyLockSwitch());
        LockSettingActivity reopened = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        assertEquals(View.GONE, reopened.findViewById(R.id.change_pattern).getVisibility());
    }

    @Test
    public void patternLockAsksForAPatternBeforeTurningOn() {
        AppSettings.INSTANCE.setLockPattern("");
        AppSettings.INSTANCE.setPrivacyLockSwitch(false);
        LockSettingActivity screen = Robolectric.buildActivity(LockSettingActivity.class).setup().get();

        screen.findViewById(R.id.open_pattern).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrivacyLockGenerateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("pattern_mode", 0));
        assertFalse(AppSettings.INSTANCE.isPrivacyLockSwitch());
    }

    /** Taps each row of a settings list and opens the screen it starts, as the system would. */
    private static void eachRowOpensItsScreen(Activity list, int... rows) throws Exception {
        for (int row : rows) {
            list.findViewById(row).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            assertNotNull(next);
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(screen, next).setup().get();
            assertFalse(screen.getName(), opened.isFinishing());
        }
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        eachRowOpensItsScreen(settings, R.id.setting_account_apps, R.id.setting_call_text,
                R.id.setting_message_text, R.id.other_account_apps, R.id.setting_about_apps);
    }

    @Test
    public void loginDialogCancelledKeepsTheGameRecord() {
        SharedPreferences game = RuntimeEnvironment.getApplication()
                .getSharedPreferences("finger_guessing", Context.MODE_PRIVATE);
        game.edit().putBoolean("is_open_game", true).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.setting_login_status_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();

        assertTrue(game.getBoolean("is_open_game", false));
    }

    @Test
    public void securityRowsOpenTheirScreens() throws Exception {
        SecuritySettingActivity security = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        eachRowOpensItsScreen(security, R.id.setting_pattern, R.id.setting_hide_message,
                R.id.setting_do_not_disturb, R.id.setting_block);
    }
}
