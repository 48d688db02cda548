package com.yy.iheima.util;

import android.content.Context;

import com.cmcm.base.storage.context.AppContextHolder;
import com.loopj.android.http.RequestParams;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the diagnostic logs that DiagnosticLog archives to the cache folder for the signed-in
 * user. Sending starts once start() is called for a user with a pin code; until then send() only
 * leaves the files in place. A sent file is deleted; one that failed waits for the next send.
 */
public final class LogSender {

    private static final String TAG = "LogSender";

    private static int uid;
    private static String name;
    private static byte[] pinCode;
    private static boolean started;
    private static final List<File> pending = new ArrayList<File>();
    private static final List<File> sending = new ArrayList<File>();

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
        for (final File f : new ArrayList<File>(pending)) {
            if (sending.contains(f)) {
                continue;
            }
            RequestParams params = AsyncHttpHelper.createFileParams(f.getPath());
            if (params == null) {
                // gone or empty: nothing to send
                pending.remove(f);
                continue;
            }
            sending.add(f);
            AsyncHttpHelper.uploadBytes(pinCode, context, params, new AsyncHttpHelper.TransferCallback() {
                @Override
                public void onSuccess(int statusCode, String result) {
                    synchronized (LogSender.class) {
                        pending.remove(f);
                        sending.remove(f);
                        f.delete();
                    }
                    SdkLog.info(TAG, "diagnostic log sent: " + f.getName());
                }

                @Override
                public void onProgress(long progress, long total) {
                }

                @Override
                public void onError(int statusCode, String result, Throwable e) {
                    // kept, and sent again with the next archive
                    synchronized (LogSender.class) {
                        sending.remove(f);
                    }
                    SdkLog.warn(TAG, "diagnostic log not sent: " + f.getName() + " (" + statusCode + ")");
                }
            });
        }
    }
}
