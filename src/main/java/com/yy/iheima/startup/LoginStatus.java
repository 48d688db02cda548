/*
 * Stores the account's login state as one integer in AppPrefs and derives every query from it. A
 * query either tests a group bit (512 for signed in) together with the low byte, or compares the
 * whole value. Reads and writes go through getStatusFlags and setLoginStatus, which hold the class
 * lock, fall back to the application context on null, and treat a missing value as 256. Each write
 * also tells SyncSettings whether the 1024 bit is set. The 514, 515 and 516 setters submit invite
 * data and run AccountHelper.logout, while 513 only submits invite data.
 */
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
        // This tests the 256 bit alone, so it is true for 256 and 257 and false for every 512 and
        // 1024 value the setters write.
        return (getStatusFlags(context) & 256) != 0;
    }

    public static boolean isRegistered(Context context) {
        // isRegistered and isLoggedIn are the same test. They are true for 513 to 516 and false
        // for 256, 257, 1025, 1026 and 1028.
        return (getStatusFlags(context) & 512) != 0;
    }

    public static boolean isLoggedIn(Context context) {
        return (getStatusFlags(context) & 512) != 0;
    }

    public static boolean isRegisteredState(Context context) {
        int flags = getStatusFlags(context);
        // This requires the 512 bit and a low byte of exactly 1. So 513 matches, while 257 and
        // 1025 do not, even though their low byte is also 1.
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
        // 513 = 512 + 1. Unlike the three setters below, this one does not call
        // AccountHelper.logout.
        setLoginStatus(context, 513);
        refreshStatusDependents(context);
    }

    public static void setStatusLoggedIn(Context context) {
        setLoginStatus(context, 514);
        refreshStatusDependents(context);
        // The remote sign-out runs after the status is stored and the invite data is handed on.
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

    private static void refreshStatusDependents(Context context) {
        // With a null context the status is still written, but invite data is neither submitted
        // nor synced.
        if (context != null) {
            InviteReferrerHelper.submitInviteReferrer(context);
            InviteFriendsManager.syncInviteFriends();
        }
    }

    /**
     * The four isLoggedInStatus methods give the same results as the four isRegistered state
     * methods, since isLoggedIn tests the same 512 bit.
     */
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
        // A new Throwable is logged so that the caller's stack appears in the log; nothing is
        // thrown.
        SdkLog.error("login status", "do logout!! stack:", new Throwable());
        // 1025 = 1024 + 1: afterwards isLoggedIn and isRegistered are false.
        setLoginStatus(context, 1025);
    }

    public static void kickOff(Context context) {
        SdkLog.error("login status", "do Kickoff!! stack:", new Throwable());
        // 1026 = 1024 + 2. The signed-out bit is set, and needsLoginRefresh becomes true.
        setLoginStatus(context, 1026);
    }

    public static void setStatusReset(Context context) {
        // 1028 = 1024 + 4: signed out (isLoggedIn and isLoggedInStatusOffline are false).
        setLoginStatus(context, 1028);
    }

    // The full values behind the named states: 256 new (nothing stored), 257 tourist session
    // (tourist login done, account not yet registered), 513 registered through the tourist or
    // burner flow, 514 Facebook, 515 Google, 516 mail, 1025 logged out, 1026 kicked off, 1028
    // reset after a failed tourist login.

    public static boolean isStatusNew(Context context) {
        // This is also the value read when nothing has been stored yet.
        return getStatusFlags(context) == 256;
    }

    public static boolean isStatusTourist(Context context) {
        return getStatusFlags(context) == 257;
    }

    public static void onTouristLoginSuccess(Context context) {
        // 257 keeps the 256 bit, so isSessionFlagSet stays true and needsTouristLogin still
        // returns true.
        setLoginStatus(context, 257);
    }

    public static boolean isStatusRegistered(Context context) {
        return getStatusFlags(context) == 513;
    }

    public static boolean isFacebookLogin(Context context) {
        return getStatusFlags(context) == 514;
    }

    public static boolean isGooglePlusLogin(Context context) {
        // isGooglePlusLogin and isIdle test the same value, 515, just as isMailLogin and isOffline
        // both test 516.
        return getStatusFlags(context) == 515;
    }

    public static boolean isIdle(Context context) {
        return getStatusFlags(context) == 515;
    }

    public static boolean isMailLogin(Context context) {
        return getStatusFlags(context) == 516;
    }

    public static boolean isOffline(Context context) {
        return getStatusFlags(context) == 516;
    }

    public static boolean isStatusLoggedOut(Context context) {
        return getStatusFlags(context) == 1025;
    }

    public static boolean isLoggedOut(Context context) {
        return isStatusLoggedOut(context);
    }

    /** Logged out by the user: the login flow starts at once. */
    public static boolean isStatusIdle(Context context) {
        // This returns the logged-out check (1025), not the 515 value that isRegisteredIdleState
        // and isIdle test.
        return isStatusLoggedOut(context);
    }

    public static boolean isKickedOff(Context context) {
        return getStatusFlags(context) == 1026;
    }

    public static boolean isStatusReset(Context context) {
        return getStatusFlags(context) == 1028;
    }

    public static boolean isReset(Context context) {
        return isStatusReset(context);
    }

    /** A tourist session or an account registered through it. */
    public static boolean isTouristLoggedIn(Context context) {
        int flags = getStatusFlags(context);
        // Only 257 and 513 match, and the four methods below return the same result.
        return flags == 257 || flags == 513;
    }

    public static boolean isTouristLogin(Context context) {
        return isTouristLoggedIn(context);
    }

    public static boolean isTouristAccount(Context context) {
        return isTouristLoggedIn(context);
    }

    public static boolean isTemporaryLogin(Context context) {
        return isTouristLoggedIn(context);
    }

    public static boolean isProfileEditDisabled(Context context) {
        return isTouristLoggedIn(context);
    }

    /** The tourist login has answered but the account is not registered yet. */
    public static boolean isProcessingLogin(Context context) {
        return isStatusTourist(context);
    }

    public static boolean isLoggingIn(Context context) {
        return isStatusTourist(context);
    }

    public static boolean needsTouristLogin(Context context) {
        // This is true for 256 and 257. It is false once a failed tourist login has stored 1028,
        // where needChooseBurnerMode applies instead.
        return isStatusNew(context) || isStatusTourist(context);
    }

    public static boolean needsRegistration(Context context) {
        // Only the 1028 value written by setStatusReset matches.
        return isStatusReset(context);
    }

    public static boolean needsLoginRefresh(Context context) {
        return isKickedOff(context);
    }

    /** Any signed-in account (the 512 group). */
    public static boolean isRegisteredUser(Context context) {
        // Each wrapper from here to hasChosenBurnerMode returns the 512-bit test, except
        // shouldHideConnectionTips, which returns its negation.
        return isRegistered(context);
    }

    public static boolean isStartupDone(Context context) {
        return isRegistered(context);
    }

    public static boolean isConnected(Context context) {
        return isRegistered(context);
    }

    public static boolean isSelfVisible(Context context) {
        return isRegistered(context);
    }

    public static boolean shouldHideConnectionTips(Context context) {
        return !isRegistered(context);
    }

    public static boolean hasChosenBurnerMode(Context context) {
        return isRegistered(context);
    }

    /** No account yet, or the tourist login failed: the burner mode must be chosen. */
    public static boolean needChooseBurnerMode(Context context) {
        return isStatusNew(context) || isStatusReset(context);
    }

    public static boolean needsBurnerModeChoice(Context context) {
        return needChooseBurnerMode(context);
    }

    /** Back to the new state, so the next start runs the sign-in flow from the beginning. */
    public static void clearLoginInfo(Context context) {
        // 256 clears the signed-out bit, so SyncSettings is told the user is no longer logged out.
        setLoginStatus(context, 256);
    }

    public static void clearLoginState(Context context) {
        clearLoginInfo(context);
    }

    /**
     * The synchronized method and the synchronized block take the same class lock, and that lock
     * is reentrant, so setLoginStatus can call this while holding it.
     */
    static synchronized int getStatusFlags(Context context) {
        int textoneLoginStatus;
        synchronized (LoginStatus.class) {
            if (context == null) {
                context = MyApplication.getAppContext();
            }
            // 256 is the default when AppPrefs has no stored value, so a fresh install reads as
            // the new state.
            textoneLoginStatus = AppPrefs.getTextoneLoginStatus(context, 256);
        }
        return textoneLoginStatus;
    }

    /**
     * Every status write goes through here, so every change reaches SyncSettings.setLogout.
     */
    private static synchronized void setLoginStatus(Context context, int flags) {
        synchronized (LoginStatus.class) {
            if (context == null) {
                context = MyApplication.getAppContext();
            }
            SdkLog.info("login status", "setLoginStatus:" + flags);
            AppPrefs.setTextoneLoginStatus(context, flags);
            // Re-reads the stored value under the same lock, so SyncSettings receives the
            // signed-out bit (1024) of exactly the value just written.
            SyncSettings.setLogout((getStatusFlags(context) & 1024) != 0);
        }
    }
}
