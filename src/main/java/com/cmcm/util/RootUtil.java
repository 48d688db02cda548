/*
 * Heuristic checks for a rooted device and for one specific installed package. isRooted runs a
 * build-tag check and two file checks and stops at the first hit, while isXposedInstalled scans
 * the installed packages. Failures inside the checks are caught and count as not found.
 */
package com.cmcm.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.List;

public class RootUtil {

    /**
     * Wraps a command line as a string array; its one entry is the which lookup for su.
     */
    private static enum ShellCmd {
        check_su_binary(new String[] { "/system/xbin/which", "su" }),
        ;
        String[] command;
        ShellCmd(String[] command) {
            this.command = command;
        }
    }

    /**
     * Matches the fixed package name case-insensitively. Any Throwable, such as one from the
     * package manager, is logged, and the method returns false.
     */
    public static boolean isXposedInstalled(Context context) {
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo pi : packages) {
                if ("de.robv.android.xposed.installer".equalsIgnoreCase(pi.packageName)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            Log.e("RootUtil", ""+t);
        }
        return false;
    }

    /**
     * Checks the build tags, the Superuser app and the common su binary paths.
     *
     * @return true if the device is rooted, false otherwise
     */
    public static boolean isRooted() {
        // The cheapest check runs first; the file checks run only when the build tags have not
        // already decided.
        return hasTestKeys() || hasSuperuserApk() || hasSuBinary();
    }

    private static boolean hasTestKeys() {
        boolean testKeys = false;
        String buildTags = Build.TAGS;
        // Build.TAGS may be null; only a tag string containing test-keys counts.
        if (buildTags != null && buildTags.contains("test-keys")) {
            Log.d("RootUtil", "test-keys exists");
            testKeys = true;
        }
        return testKeys;
    }

    private static boolean hasSuperuserApk() {
        try {
            File file = new File("/system/app/Superuser.apk");
            // A SecurityException or other failure while checking the file is swallowed and
            // counted as absent.
            if (file.exists()) {
                Log.d("RootUtil", "Superuser.apk exists");
                return true;
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    private static boolean hasSuBinary() {
        boolean associateSuBinary = false;
        String[] paths = {
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su" };
        // Stops at the first path that exists. An exception on one path is ignored, and the scan
        // moves on to the next.
        for (String path : paths) {
            try {
                if (new File(path).exists())
                {
                    associateSuBinary = true;
                    Log.d("RootUtil", path + " exists");
                    break;
                }
            }
            catch (Exception e) {
            }
        }
        return associateSuBinary;
    }
}
