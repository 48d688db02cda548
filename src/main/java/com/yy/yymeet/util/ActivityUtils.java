/*
 * Shared helpers for app launch: they keep the application context for later calls, record whether
 * this run is a first install or a version update, preload contact and call log data, and route
 * the launching activity to a main page tab. checkVersion must run before shouldShowUpdate or
 * shouldShowFirstInstall, because their answers come from the static flags it sets, and init must
 * run before openAppSettings. startNextPage builds the extras bundle and hands it to navigateTo.
 */
package com.yy.yymeet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.advert.AdvertManager;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.FriendRequestHelper;
import com.yy.iheima.contacts.phonebook.PhonebookSyncher;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.external.RequestTokenManager;

public class ActivityUtils {

    /**
     * Set by checkVersion; both flags read false until it runs.
     */
    private static boolean sIsFirstInstalled = false;
    private static boolean sIsUpdateVersion = false;
    private static Context sAppContext;

    public static void init(Context context) {
        // The application context is kept rather than the caller's context, so this static field
        // does not hold a finished activity.
        sAppContext = context != null ? context.getApplicationContext() : null;
    }

    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed is reached only after isActive has ruled out a null activity.
        return isActive(activity) && !activity.isDestroyed();
    }

    /**
     * Opens this app's page in the system settings (e.g. to grant a denied permission).
     */
    public static void openAppSettings() {
        // Before init, or after init with null, the call does nothing.
        if (sAppContext == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", sAppContext.getPackageName(), null));
        // Needed because the settings page is started from the application context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sAppContext.startActivity(intent);
    }

    /**
     * Once the contacts permission is granted, starts watching the phonebook and loads the contacts.
     */
    public static void onContactsPermissionGranted() {
        PhonebookSyncher.getInstance().startObserve();
        ContactPool.getInstance().loadAll();
    }

    public static void checkVersion(Context context) {
        if (context == null) {
            return;
        }
        // A stored version code of 0 is taken as a first install.
        int lastVersion = AppPrefs.getSpVersionCode2(context);
        sIsFirstInstalled = (lastVersion == 0);
        // If the package lookup fails, the current version stays equal to the stored one, so
        // nothing is stored and no update is flagged.
        int currentVersion = lastVersion;
        try {
            PackageInfo saverInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (saverInfo != null) {
                currentVersion = saverInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: stored 110 and installed 120 stores 120 and flags an update, while stored 0 and
        // installed 120 stores 120 and flags only the first install. A later call then finds 120
        // stored, resets sIsFirstInstalled to false and leaves sIsUpdateVersion as it was.
        if (currentVersion > lastVersion) {
            AppPrefs.setSpVersionCode2(context, currentVersion);
            if (!sIsFirstInstalled) {
                sIsUpdateVersion = true;
            }
        }
        SdkLog.debug("jsmith", "sIsFirstInstalled = " + sIsFirstInstalled + ", sIsUpdateVersion = " + sIsUpdateVersion);
    }

    public static boolean shouldShowUpdate(Context context) {
        // While an external request is active, neither the update prompt nor the first-install
        // prompt is offered.
        if(RequestTokenManager.getInstance().getActiveRequest() != null){
            return false;
        }
        return sIsUpdateVersion;
    }
    public static boolean shouldShowFirstInstall(Context context) {
        if(RequestTokenManager.getInstance().getActiveRequest() != null){
            return false;
        }
        return sIsFirstInstalled;
    }

    /**
     * Actions 0 and 1 open the SMS tab, 2 opens the keypad tab, and anything else does nothing.
     * The caller's extras are added last, so for action 2 they can override "tab" and
     * "from_splash".
     */
    public static void navigateTo(int action, Activity from, Bundle extras) {
        switch (action) {
            case 0:
            case 1:
                MainPage.openSmsTab(from, extras);
                break;
            case 2:
                Intent intent = new Intent(from, MainPage.class);
                Log.i("mark", "SplashActivity.showNextPage() to open FragmentTabs, taskId:" + from.getTaskId());
                intent.putExtra("tab", "keypad");
                intent.putExtra("from_splash", true);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                from.startActivity(intent);
                // When this activity is not the task root and the named system property equals
                // this exact value, the same intent is started a second time.
                if (!from.isTaskRoot() && "EmotionUI_2.3".equals(AppUtil.getSystemProperty(from.getApplicationContext(), "ro.build.version.emui"))) {
                    from.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public static void preloadData() {
        SdkLog.info("mark", "LaunchUtil#preload data...");
        // Friend request work is paused before the contacts load and the phonebook observer
        // starts.
        FriendRequestHelper.getInstance().pause();
        ContactPool.getInstance().loadAll();
        PhonebookSyncher.getInstance().startObserve();
        if (!CallLogLoader.getInstance().isLoaded()) {
            CallLogLoader.getInstance().loadAll();
        }
    }
    public static boolean startNextPage(Activity activity, int action, String deeplinkUrl) {
        return startNextPage(activity, action, deeplinkUrl, false);
    }

    public static boolean startNextPage(Activity activity, int action, String deeplinkUrl, boolean needTriggerDeltaUpdate) {

        boolean result = false;
        // A null activity returns false without touching the advert state.
        if (activity != null) {
            AdvertManager.getInstance(activity.getApplicationContext()).resetLastUpdate();
            result = buildAndNavigate(activity, action, needTriggerDeltaUpdate, deeplinkUrl);
        }
        return result;
    }

    /**
     * Always returns true, so startNextPage returns false only for a null activity. Action 1 also
     * marks the launch as coming from registration, and a null or empty deeplink is left out of
     * the extras.
     */
    private static boolean buildAndNavigate(Activity from, int action, boolean needTriggerDeltaUpdate, String deeplinkUrl) {
        Bundle extras = new Bundle();
        extras.putBoolean("need_triggerdeltaupdate", needTriggerDeltaUpdate);
        if (action == 1) {
            extras.putBoolean("extra_come_from_regist", true);
        }
        if (!TextUtils.isEmpty(deeplinkUrl)) {
            extras.putString("extra_deeplink", deeplinkUrl);
        }
        navigateTo(action, from, extras);
        return true;
    }
}
