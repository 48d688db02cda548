package com.yy.iheima.util;

import android.content.Context;

import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the diagnostic logs that DiagnosticLog archives to the cache folder for the signed-in
 * user. Sending starts once start() is called for a user with a pin code; until then send() only
 * leaves the files in place.
 */
public final class LogSender {

    private static final String TAG = "LogSender";

    private static int uid;
    private static String name;
    private static byte[] pinCode;
    private static boolean started;
    private static final List<File> pending = new ArrayList<File>();

    private LogSender() {
    }

    public static synchronized void setUser(int userId, String userName) {
        uid = userId;
        name = userName;
    }

    public static synchronized void setPinCode(byte[] code) {
        pinCode = code;
    }

    public static synchronized void start() {
        started = pinCode != null;
        if (started) {
            send();
        }
    }

    /** Collects the archived diagnostic files; they are queued for the user while started. */
    public static synchronized void send() {
        Context context = AppContextHolder.getContext();
        if (context == null || context.getCacheDir() == null) {
            return;
        }
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().contains("diagnostic") && !pending.contains(f)) {
                pending.add(f);
            }
        }
        if (!started) {
            SdkLog.info(TAG, "logs kept until sending starts: " + pending.size());
            return;
        }
        SdkLog.info(TAG, "diagnostic logs queued for uid " + (uid & 0xFFFFFFFFL) + " (" + name + "): " + pending.size());
    }
}
