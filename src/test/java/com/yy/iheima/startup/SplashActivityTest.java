package com.yy.iheima.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.yy.iheima.R;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.login.FakeYYClient;
import com.yy.iheima.login.MailGoogleFbLoginActivity;
import com.yy.iheima.login.SignUpChecker;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The launcher screen sends a user without an account to the sign-in flow: the burner mode
 * chooser where sign-up may be offered, the mail/Google/Facebook screen otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void removeFakeService() throws Exception {
        FakeYYClient.uninstall();
    }

    private static String expectedSignInScreen() {
        return SignUpChecker.shouldShowSignUp()
                ? BurnerModeChooseActivity.class.getName()
                : MailGoogleFbLoginActivity.class.getName();
    }

    private static Intent nextStarted(ActivityController<SplashActivity> controller) {
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        if (next == null) {
            Application app = RuntimeEnvironment.getApplication();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void newUserIsLedToSignInOnceTheSplashTimesOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(true, LoginStatus.isStatusNew(app));
        // The next page is shown only once the app's service is bound.
        FakeYYClient.install();

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The call log timeout (8 s) moves the splash on even without a loaded call log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        Intent next = nextStarted(controller);
        assertNotNull(next);
        assertEquals(expectedSignInScreen(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutUserGoesToSignInAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        LoginStatus.logout(app);

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();

        Intent next = nextStarted(controller);
        assertNotNull(next);
        assertEquals(expectedSignInScreen(), next.getComponent().getClassName());
        assertEquals(true, controller.get().isFinishing());
    }

    @Test
    public void splashDotsAreDrawnSideBySideAndBounce() {
        // Paused, a frame runs at each step of the clock, so the dots are caught mid-wave.
        ShadowChoreographer.setPaused(true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.dot_colors_container).draw(canvas);
        assertTrue(shadowOf(canvas).getDrawnCircle(0).centerX < shadowOf(canvas).getDrawnCircle(4).centerX);
        assertTrue(shadowOf(canvas).getDrawnCircle(0).centerY < 0);
    }
}
