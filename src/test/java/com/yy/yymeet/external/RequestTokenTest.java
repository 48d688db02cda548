package com.yy.yymeet.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Another app's token request: it binds RequestTokenService, names its package and is told the
 * outcome through its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTokenTest {
    private static final String OTHER_APP = "org.example.second";

    /** The second app's callback. */
    private static class Answer extends RequestTokenCallback.Stub {
        volatile Integer result;
        volatile String token;

        @Override
        public void onResult(int result, String token) {
            this.result = result;
            this.token = token;
        }
    }

    /** As a second app does: binds the exported service and asks for a token for its package. */
    private static Answer request(Application app, String packageName) throws Exception {
        Intent bind = new Intent().setClassName(app, RequestTokenService.class.getName());
        IBinder binder = Robolectric.buildService(RequestTokenService.class, bind).create().get().onBind(bind);
        Answer answer = new Answer();
        IRequestTokenService.Stub.asInterface(binder).requestToken(packageName, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    private static void install(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void leavingWithBackHandsMinusOneAndNoToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, OTHER_APP, "Second App");
        Answer answer = request(app, OTHER_APP);
        ActivityController<RequestTokenActivity> screen = Robolectric.buildActivity(RequestTokenActivity.class).setup();
        screen.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Integer.valueOf(-1), answer.result);
        assertNull(answer.token);
        assertTrue(screen.get().isFinishing());
        assertNull(RequestTokenManager.getInstance().getActiveRequest());
    }

    @Test
    public void aPackageNotInstalledClosesTheScreenWithNoToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Answer answer = request(app, "org.example.absent");
        ActivityController<RequestTokenActivity> screen = Robolectric.buildActivity(RequestTokenActivity.class).setup();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertEquals(Integer.valueOf(-1), answer.result);
        assertNull(answer.token);
        assertNull(RequestTokenManager.getInstance().getActiveRequest());
    }
}
