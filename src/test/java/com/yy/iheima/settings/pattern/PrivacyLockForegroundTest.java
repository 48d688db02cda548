package com.yy.iheima.settings.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The privacy lock as the app runs it: MyApplication sees the last screen stop and start again,
 * and the lock manager of the screen underneath (the main page's role) asks for the pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLockForegroundTest {

    @Test
    public void patternIsAskedForWhenTheAppComesBackToTheForeground() {
        AppPrefs.setTextoneLoginStatus(RuntimeEnvironment.getApplication(), 512 | 2);
        AppSettings.INSTANCE.setLockPattern("01258");
        AppSettings.INSTANCE.setPrivacyLockSwitch(true);
        AppSettings.INSTANCE.setLockStatus(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().pause().stop().get();
        LockStrategyManager manager = new LockStrategyManager(host);
        manager.setStrategyMode(1);
        manager.startListening();
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();

        // Home pressed: the last visible screen stops, then the user comes back to it.
        screen.pause().stop();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(host).getNextStartedActivity());
        screen.restart().start().resume();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), started.getComponent().getClassName());
        manager.stopListening();
    }
}
