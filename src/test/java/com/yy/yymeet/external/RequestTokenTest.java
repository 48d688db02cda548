package com.yy.yymeet.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.yy.iheima.startup.SplashActivity;
import com.yy.iheima.testing.ServerRun;

import java.time.Duration;

import localserver.Main;
import localserver.Tokens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBinder;

/**
 * Another app's token request: it binds RequestTokenService, names its package and is told the
 * outcome through its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTokenTest {
    private static final String OTHER_APP = "org.example.second";
    private static final int SECOND_APP_UID = 10099;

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

    /** As a second app does: binds the exported service and asks, as itself, for a token for its package. */
    private static Answer request(Application app, String packageName) throws Exception {
        Intent bind = new Intent().setClassName(app, RequestTokenService.class.getName());
        IBinder binder = Robolectric.buildService(RequestTokenService.class, bind).create().get().onBind(bind);
        Answer answer = new Answer();
        shadowOf(app.getPackageManager()).setPackagesForUid(SECOND_APP_UID, packageName);
        ShadowBinder.setCallingUid(SECOND_APP_UID);
        IRequestTokenService.Stub.asInterface(binder).requestToken(packageName, answer);
        ShadowBinder.setCallingUid(android.os.Process.myUid());
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    private static void install(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.signatures = new Signature[]{new Signature("30820101")};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void allowHandsTheSecondAppTheServersToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Main server = ServerRun.startServer();
        try {
            String mail = "token.user@example.org";
            ServerRun.signUp(server, mail);
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the pages the sign-in opened are left behind
            }
            install(app, OTHER_APP, "Second App");
            Answer answer = request(app, OTHER_APP);
            ServerRun.next(RequestTokenFlagActivity.class);
            SplashActivity splash = ServerRun.next(SplashActivity.class);
            // The splash sends an account with no number to the number list first (processLogin);
            // the request screen is opened here with the call the splash makes for a pending request.
            ServerRun.idle(Duration.ofSeconds(2));
            RequestTokenManager.getInstance().launchRequestTokenActivity(splash);
            Activity screen = ServerRun.next(RequestTokenActivity.class);
            assertEquals("Second App", ((TextView) screen.findViewById(com.yy.yymeet.R.id.app_name)).getText().toString());
            ServerRun.click(screen, com.yy.yymeet.R.id.allow);
            ServerRun.waitFor(() -> answer.result != null, 30);
            int uid = server.accounts.byMail(mail).uid;
            assertNotNull(answer.token);
            assertEquals(Tokens.ISSUED.get(uid).get(OTHER_APP), answer.token);
            assertEquals(Integer.valueOf(0), answer.result);
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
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
