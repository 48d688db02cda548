package com.yy.iheima.startup;

import android.content.Context;

import com.cmcm.invite.InviteFriendsManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.settings.offerwall.InviteReferrerHelper;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

/**
 * The stored status keeps the main state in the bits 256, 512 and 1024
 * and the sub-state in the low byte.
 */
public class LoginStatus {
    public static boolean isSessionFlagSet(Context context) {
        return (getStatusFlags(context) & 256) != 0;
    }

    public static boolean isRegistered(Context context) {
        return (getStatusFlags(context) & 512) != 0;
    }

    public static boolean isLoggedIn(Context context) {
        return (getStatusFlags(context) & 1024) != 0;
    }

    /**
     * The sub-state checks compare the low byte exactly: 1 registered, 2 logged in, 3 idle, 4
     * offline. For example, 513 = 512 + 1 satisfies this check, and 514 satisfies
     * isRegisteredLoggedInState.
     */
    public static boolean isRegisteredState(Context context) {
        int flags = getStatusFlags(context);
        return isRegistered(context) && (flags & 255) == 1;
    }

    public static boolean isRegisteredLoggedInState(Context context) {
        int flags = getStatusFlags(context);
        return isRegistered(context) && (flags & 255) == 2;
    }

    public static boolean isRegisteredOfflineState(Context context) {
        int flags = getStatusFlags(context);
        return isRegistered(context) && (flags & 255) == 4;
    }

    public static boolean isRegisteredIdleState(Context context) {
        int flags = getStatusFlags(context);
        return isRegistered(context) && (flags & 255) == 3;
    }

    public static void setStatusRegistered(Context context) {
        // 513 = 512 + 1: registered main bit with sub-state 1.
        setLoginStatus(context, 513);
        refreshStatusDependents(context);
    }

    public static void setStatusLoggedIn(Context context) {
        setLoginStatus(context, 514);
        refreshStatusDependents(context);
        // Only runs checkSignIn(null); it does not clear user data. setStatusRegistered does not
        // call it.
        AccountHelper.logout();
    }

    public static void setStatusOffline(Context context) {
        setLoginStatus(context, 516);
        refreshStatusDependents(context);
        AccountHelper.logout();
    }

    public static void setStatusIdle(Context context) {
        setLoginStatus(context, 515);
        refreshStatusDependents(context);
        AccountHelper.logout();
    }

    /**
     * A null context skips these steps, although the status itself was already written through the
     * application context.
     */
    private static void refreshStatusDependents(Context context) {
        if (context != null) {
            InviteReferrerHelper.submitInviteReferrer(context);
            InviteFriendsManager.syncInviteFriends();
        }
    }

    public static boolean isLoggedInStatusRegistered(Context context) {
        int flags = getStatusFlags(context);
        return isLoggedIn(context) && (flags & 255) == 1;
    }

    public static boolean isLoggedInStatusLoggedIn(Context context) {
        int flags = getStatusFlags(context);
        return isLoggedIn(context) && (flags & 255) == 2;
    }

    public static boolean isLoggedInStatusIdle(Context context) {
        int flags = getStatusFlags(context);
        return isLoggedIn(context) && (flags & 255) == 3;
    }

    public static boolean isLoggedInStatusOffline(Context context) {
        int flags = getStatusFlags(context);
        return isLoggedIn(context) && (flags & 255) == 4;
    }

    public static void logout(Context context) {
        // The new Throwable records the caller's stack in the log; nothing is thrown.
        SdkLog.error("login status", "do logout!! stack:", new Throwable());
        // 1025 = 1024 + 1: afterwards isLoggedIn and isLoggedInStatusRegistered are true and
        // isRegistered is false.
        setLoginStatus(context, 1025);
    }

    public static void kickOff(Context context) {
        SdkLog.error("login status", "do Kickoff!! stack:", new Throwable());
        setLoginStatus(context, 1026);
    }

    public static void setStatusReset(Context context) {
        // 1028 = 1024 + 4, which isLoggedInStatusOffline reports as true.
        setLoginStatus(context, 1028);
    }

    /**
     * The synchronized method and the inner block use the same monitor, LoginStatus.class, which
     * is reentrant. A null context falls back to the application context.
     */
    static synchronized int getStatusFlags(Context context) {
        int textoneLoginStatus;
        synchronized (LoginStatus.class) {
            if (context == null) {
                context = MyApplication.getAppContext();
            }
            textoneLoginStatus = AppPrefs.getTextoneLoginStatus(context, 256);
        }
        return textoneLoginStatus;
    }

    private static synchronized void setLoginStatus(Context context, int flags) {
        synchronized (LoginStatus.class) {
            if (context == null) {
                context = MyApplication.getAppContext();
            }
            SdkLog.info("login status", "setLoginStatus:" + flags);
            AppPrefs.setTextoneLoginStatus(context, flags);
            // Re-reads the stored value under the same lock, so SyncSettings receives the
            // logged-in bit of exactly the value just written.
            SyncSettings.setLogout(isLoggedIn(context));
        }
    }
}
