package com.cmcm.util.config;

import android.content.Context;

import com.cmcm.base.storage.prefs.SharedPrefsStore;

/**
 * Packages installed through offers: which ones were seen installed, and the last offer install
 * (package, offer id, platform, free flag, install time).
 */
public class PackageInstallPrefs {
    private static final String SP_NAME = "package_install_prefs";
    private static final String KEY_INSTALLED_PREFIX = "installed_";
    private static final String KEY_LAST_PACKAGE = "last_install_package";
    private static final String KEY_LAST_OFFER_ID = "last_install_offer_id";
    private static final String KEY_LAST_PLAT = "last_install_package_plat";
    private static final String KEY_LAST_FREE = "last_install_package_free";
    private static final String KEY_LAST_TIME = "last_install_package_time";

    private static PackageInstallPrefs sInstance;

    private final SharedPrefsStore store;

    private PackageInstallPrefs(Context context) {
        store = new SharedPrefsStore(SP_NAME, context);
    }

    public static synchronized PackageInstallPrefs getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PackageInstallPrefs(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isPackageInstalled(String pkgName) {
        return store.getBoolean(KEY_INSTALLED_PREFIX + pkgName, false);
    }

    public void markPackageInstalled(String pkgName) {
        store.putBoolean(KEY_INSTALLED_PREFIX + pkgName, true);
    }

    public String getLastInstallPackage() {
        return store.getString(KEY_LAST_PACKAGE, "");
    }

    public void setLastInstallPackage(String pkgName) {
        store.putString(KEY_LAST_PACKAGE, pkgName);
    }

    public String getLastInstallOfferId() {
        return store.getString(KEY_LAST_OFFER_ID, "");
    }

    public void setLastInstallOfferId(String offerId) {
        store.putString(KEY_LAST_OFFER_ID, offerId);
    }

    public String getLastInstallPackagePlat() {
        return store.getString(KEY_LAST_PLAT, "");
    }

    public int getLastInstallPackageFree() {
        return store.getInt(KEY_LAST_FREE, 0);
    }

    public long getLastInstallPackageInstallTime() {
        return store.getLong(KEY_LAST_TIME, 0L);
    }

    /** Records an offer app's install: the one the main page's offer dialog asks about next. */
    public void setLastInstall(String pkgName, String offerId, String plat, int free, long time) {
        store.putString(KEY_LAST_PACKAGE, pkgName);
        store.putString(KEY_LAST_OFFER_ID, offerId);
        store.putString(KEY_LAST_PLAT, plat);
        store.putInt(KEY_LAST_FREE, free);
        store.putLong(KEY_LAST_TIME, time);
    }
}
