package com.yy.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.R;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.settings.pattern.PrivacyLockGenerateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
