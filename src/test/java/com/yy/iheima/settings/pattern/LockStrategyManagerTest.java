package com.yy.iheima.settings.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.widget.dialog.UnlockDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * The privacy lock: leaving the app marks the lock pending, and coming back to the foreground
 * shows the pattern screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockStrategyManagerTest {
    private Activity activity;
    private LockStrategyManager manager;

    @Before
    public void setUp() throws Exception {
        Field f = MyApplication.class.getDeclaredField("appContext");
        f.setAccessible(true);
        f.set(null, RuntimeEnvironment.getApplication());
        AppPrefs.setTextoneLoginStatus(RuntimeEnvironment.getApplication(), 512 | 2);
        AppSettings.INSTANCE.setLockPattern("01258");
        AppSettings.INSTANCE.setPrivacyLockSwitch(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new LockStrategyManager(activity);
        manager.startListening();
    }

    @After
    public void tearDown() {
        manager.stopListening();
    }

    private void broadcast(String action) {
        activity.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void asksForThePatternWhenTheAppComesBack() {
        manager.setStrategyMode(1);
        broadcast("action_exit_textone");
        broadcast("action_exe_strategy_with_activity");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void doesNotLockWhenTheAppNeverLeft() {
        manager.setStrategyMode(1);
        broadcast("action_exe_strategy_with_activity");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void doesNotLockWhileThePickerHasFrozenTheStrategy() {
        manager.setStrategyMode(1);
        broadcast("action_freeze_strategy");
        broadcast("action_exit_textone");
        broadcast("action_exe_strategy_with_activity");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void doesNotLockWithThePrivacyLockOff() {
        AppSettings.INSTANCE.setPrivacyLockSwitch(false);
        manager.setStrategyMode(1);
        broadcast("action_exit_textone");
        broadcast("action_exe_strategy_with_activity");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void timeoutLockWaitsAMinuteAway() {
        manager.setStrategyMode(2);
        AppSettings.INSTANCE.setLastExitTime(System.currentTimeMillis() - 1000);
        broadcast("action_exe_strategy_with_activity");
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppSettings.INSTANCE.setLastExitTime(System.currentTimeMillis() - 61000);
        broadcast("action_exe_strategy_with_activity");
        assertEquals(UnlockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheAppClosesThePatternScreen() {
        UnlockActivity lock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        broadcast("finish_current_unlock");
        assertFalse(lock.isFinishing());

        LocalBroadcastManager.getInstance(lock).sendBroadcast(new Intent("finish_current_unlock"));
        ShadowLooper.idleMainLooper();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void onlyTheAppClosesThePatternDialog() {
        UnlockDialog lock = new UnlockDialog(activity);
        lock.show();
        broadcast("finish_current_unlock");
        assertTrue(lock.isShowing());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("finish_current_unlock"));
        ShadowLooper.idleMainLooper();
        assertFalse(lock.isShowing());
    }
}
