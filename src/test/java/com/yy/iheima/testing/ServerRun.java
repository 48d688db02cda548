package com.yy.iheima.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.login.MailGoogleFbLoginActivity;
import com.yy.iheima.login.MailSighUpVerifyCodeActivity;
import com.yy.iheima.login.MailSignInActivity;
import com.yy.iheima.login.MailSignUpActivity;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.startup.SplashActivity;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.service.YYService;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import localserver.AccountApi;
import localserver.Accounts;
import localserver.Main;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Runs the app from its start against the servers' replacement started in the test's JVM: the
 * replacement on loopback, the app pointed at it through its own setting (TestEnvSetting), YYService
 * bound as the host binds it, and the screens driven as a user drives them.
 */
public final class ServerRun {

    /** The password the sign-up screens are given. */
    public static final String PASSWORD = "secret123";

    private ServerRun() {
    }

    /**
     * Starts the replacement on free loopback ports (HTTP on the port below the LBS/linkd port,
     * as NetworkConfig.testHttpBaseUrl expects; both below 32768, as LBS ports are shorts), points
     * the app at it with YYGlobals.setTestEnv and binds YYService as AppLauncher does.
     */
    public static Main startServer() throws Exception {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        Random random = new Random();
        Main server = null;
        for (int attempt = 0; server == null; attempt++) {
            int httpPort = 20000 + random.nextInt(12000);
            try {
                server = Main.start(host, httpPort, httpPort + 1);
            } catch (java.io.IOException e) {
                if (attempt > 20) {
                    throw e;
                }
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        usPhone(app);
        YYGlobals.setTestEnv(app, true, host, server.link.port());
        Intent bind = new Intent(app, YYService.class);
        IBinder binder = Robolectric.buildService(YYService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, YYService.class), binder);
        return server;
    }

    /**
     * Presents the host as a phone the app offers sign-up on (SignUpChecker): a US SIM and time
     * zone, release keys, and the Play Store installed.
     */
    public static void usPhone(Application app) {
        ShadowBuild.setFingerprint("google/panther/panther:15/AP3A/1:user/release-keys");
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setBrand("google");
        ShadowBuild.setDevice("panther");
        ShadowBuild.setProduct("panther");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 7");
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("310260");
        shadowOf(telephony).setNetworkOperator("310260");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
    }

    /**
     * From SplashActivity through the sign-up screens with a new mail (the code read from the
     * replacement), until the account is signed in on the link; returns the page the app opens
     * then: it asks the numbers server (/number/info2) first and opens the main page for an
     * account with a number, the number list for one without. Null when it opens none within
     * 10 s (no numbers server answers).
     */
    public static Activity signUp(Main server, String mail) throws Exception {
        enterMail(mailEntry(), mail);
        Activity signUp = next(MailSignUpActivity.class);
        EditText[] passwords = editTexts(signUp);
        passwords[0].setText(PASSWORD);
        passwords[1].setText(PASSWORD);
        click(signUp, com.yy.iheima.R.id.tv_submit);
        Activity verify = next(MailSighUpVerifyCodeActivity.class);
        waitFor(() -> AccountApi.codeSentTo(server, mail) != null, 20);
        enterCode(verify, AccountApi.codeSentTo(server, mail));
        waitFor(() -> {
            Accounts.Account account = server.accounts.byMail(mail);
            return account != null && server.link.isOnline(account.uid) && YYClient.loginUid == account.uid;
        }, 30);
        return nextPage();
    }

    /** The page the app opens after a sign-in, or null when it opens none within 10 s. */
    public static Activity nextPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + 10000;
        while ((next[0] = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                return null;
            }
            idle(Duration.ofMillis(30));
        }
        Class<? extends Activity> started =
                Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity page = Robolectric.buildActivity(started, next[0]).setup().get();
        idle(Duration.ofMillis(200));
        return page;
    }

    /** From the start to the mail entry screen: on the mode choice, the mail/Google/Facebook way. */
    public static Activity mailEntry() throws Exception {
        Activity choose = startFromSplash(BurnerModeChooseActivity.class);
        click(choose, com.yy.iheima.R.id.tv_burnerlogin_continue);
        return next(MailGoogleFbLoginActivity.class);
    }

    /** Starts the app as its launcher does and follows its screens to the given one. */
    public static Activity startFromSplash(Class<? extends Activity> until) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        while (!until.isInstance(activity)) {
            activity = next(Activity.class);
        }
        return activity;
    }

    /** Types the mail on the entry screen, ticks the agreement and presses Next. */
    public static void enterMail(Activity entry, String mail) {
        editTexts(entry)[0].setText(mail);
        idle(Duration.ofMillis(500));
        ((CheckBox) entry.findViewById(com.yy.iheima.R.id.cb_user_aggrement)).setChecked(true);
        click(entry, com.yy.iheima.R.id.tv_start_fb);
    }

    /** Types the code on the verify screen and presses its submit button. */
    public static void enterCode(Activity verify, String code) {
        editTexts(verify)[0].setText(code);
        click(verify, 2131690790);
    }

    /**
     * The next activity of the given type the app starts, built and shown (fails after 30 s);
     * activities of other types it starts before are skipped.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && type.isAssignableFrom(classOf(next[0]));
        }, 30);
        T activity = (T) Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
        idle(Duration.ofMillis(200));
        return activity;
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From the mode choice the app shows a signed-out user, signs in with the mail and password
     * (the sign-in screen), until the account is signed in on the link; returns the page the app
     * opens then, as signUp does.
     */
    public static Activity signIn(Main server, String mail, String password) throws Exception {
        Activity choose = next(BurnerModeChooseActivity.class);
        click(choose, com.yy.iheima.R.id.tv_burnerlogin_continue);
        enterMail(next(MailGoogleFbLoginActivity.class), mail);
        Activity signIn = next(MailSignInActivity.class);
        editTexts(signIn)[0].setText(password);
        click(signIn, com.yy.iheima.R.id.login);
        waitFor(() -> {
            Accounts.Account account = server.accounts.byMail(mail);
            return account != null && server.link.isOnline(account.uid) && YYClient.loginUid == account.uid;
        }, 30);
        return nextPage();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + activity.getClass().getName());
        }
        view.performClick();
        idle(Duration.ofMillis(100));
    }

    /** The activity's visible text fields, in layout order. */
    public static EditText[] editTexts(Activity activity) {
        java.util.List<EditText> out = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out.toArray(new EditText[0]);
    }

    private static void collect(View view, java.util.List<EditText> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Runs the main looper for about the given time while the network threads work. */
    public static void idle(Duration time) {
        long end = System.currentTimeMillis() + time.toMillis();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
