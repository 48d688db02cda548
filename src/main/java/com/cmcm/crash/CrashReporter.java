/*
 * Sets up the crash handler SDK with channel, process information, log file location, data version
 * and product id. Any exception during setup is caught and printed, so init never throws to its
 * caller. The log directory is resolved once and cached in a static field. It tries, in order, the
 * app's external files dir, then a fixed folder on mounted external storage, then the internal
 * files dir, and appends a trailing separator.
 */
package com.cmcm.crash;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.base.crash.CrashHandlerSDK;
import com.alterel.base.crash.util.system.ConflictCommons;
import com.alterel.base.crash.util.system.ProductId;
import com.yy.iheima.MyApplication;

import java.io.File;

/**
 * 配置崩溃上报 SDK
 */
public class CrashReporter {
    /**
     * Cached result of getSavePath. A null or empty value makes the next call resolve the path
     * again.
     */
    private static String savePath = null;

    public static void init(Context context, String processName, boolean isUIProcess, String channelId) {
        try {
            CrashHandlerSDK.INSTANCE.init(context, "59");
            CrashHandlerSDK.INSTANCE.setChannelIdString(channelId);
            configureProcess(processName, isUIProcess);
            configureLogFiles();

            //mark data/database version for crash report
            CrashHandlerSDK.INSTANCE.setDataVersionInt(1);
            ConflictCommons.setProductId(ProductId.OU);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void configureProcess(String processName, boolean isUIProcess) {
        CrashHandlerSDK.INSTANCE.setProcName(processName);
        CrashHandlerSDK.INSTANCE.IsUIProcess(isUIProcess);
    }

    private static void configureLogFiles() {
        CrashHandlerSDK.INSTANCE.setFileSavePath(getSavePath());
        CrashHandlerSDK.INSTANCE.setLogFileName("crash_textone");
        CrashHandlerSDK.INSTANCE.setLogTagName("crash_textone_tag");
    }

    public static String getSavePath() {
        // If no directory can be found, savePath stays null and the next call tries again.
        if (TextUtils.isEmpty(savePath)) {
            savePath = getExternalDir();
            if (savePath == null) { // sdcard not available
                savePath = getInternalDir(MyApplication.getAppContext());
            }

            // Guarantees a trailing separator, so the SDK can append a file name directly.
            if (savePath != null && !savePath.endsWith(File.separator)) {
                savePath += File.separator;
            }
        }


        return savePath;
    }

    private static String getExternalDir() {
        String externalSDDir = null;
        File sdDir = null;
        try {
            // Exceptions here are swallowed, and the code falls through to the external storage
            // fallback.
            sdDir = MyApplication.getAppContext().getExternalFilesDir(null);
        } catch (java.lang.NullPointerException e) {
        } catch (java.lang.SecurityException e) {
        } catch (java.lang.RuntimeException e) {
        }
        if (sdDir != null && sdDir.exists()) {
            externalSDDir = sdDir.getAbsolutePath();
        }
        // Used only when the app dir is unavailable and the storage state reports mounted.
        if (externalSDDir == null && Environment.getExternalStorageDirectory() != null
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalSDDir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/net.call2me/files")
                    .getAbsolutePath();
        }
        // A directory that can't be created or written gives null, so the internal one is used.
        try {
            new File(externalSDDir + File.separator).mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (externalSDDir != null && !new File(externalSDDir).canWrite()) {
            return null;
        }
        return externalSDDir;
    }


    private static String getInternalDir(Context context) {
        // A null context or a missing files dir falls back to a path built from the fixed package
        // name.
        if (context != null) {
            if (context.getFilesDir() != null) {
                return context.getFilesDir().getAbsolutePath();
            }
        }
        String packageName = "net.call2me";
        if (!TextUtils.isEmpty(packageName)) {
            return File.separator + "data" + File.separator + "data" + File.separator + packageName + File.separator + "files";
        } else {
            return null;
        }
    }
}
