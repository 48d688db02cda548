/*
 * Watches the system contacts provider and, after changes settle, creates an empty marker file in
 * app storage to signal that contacts changed. register and unregister start and stop the watch
 * and can each be called repeatedly. Callbacks arrive on the main thread and post the file work to
 * the daemon handler, and clearFlagFile deletes the marker.
 */
package com.yy.iheima.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.io.File;
import java.io.IOException;

public class TextoneContactMonitor {
    private TextoneContactDbObserver observer;
    private Context context;
    /**
     * Keeps the observer from being added twice or removed when never added.
     */
    private boolean registered;
    private TextoneDirtyFlagTask dirtyTask;

    public TextoneContactMonitor(Context context) {
        this.context = context;
        observer = new TextoneContactDbObserver(new Handler(Looper.getMainLooper()));
        dirtyTask = new TextoneDirtyFlagTask();
    }

    public void register() {
        SdkLog.info("textone-contact", "$$ register contact content observer.");
        if (!registered) {
            // Set before the try, so it stays on even when registration throws.
            registered = true;
            try {
                context.getContentResolver().registerContentObserver(
                        ContactsContract.Contacts.CONTENT_URI, false, observer);
            } catch (Exception e) {
                SdkLog.warn("textone-contact", "register contact content observer fail", e);
            }
        }
    }

    public void unregister() {
        SdkLog.info("textone-contact", "$$ un-register contact content observer.");
        if (registered) {
            try {
                context.getContentResolver().unregisterContentObserver(observer);
            } catch (Exception e) {
                SdkLog.warn("textone-contact", "un-register contact content observer fail", e);
            }
            registered = false;
        }
    }

    public void clearFlagFile() {
        File file = new File(context.getFilesDir(), "SYSCONTACT");
        if (file.exists()) {
            file.delete();
        }
    }

    private class TextoneContactDbObserver extends ContentObserver {

        public TextoneContactDbObserver(Handler handler) {
            super(handler);
        }

        @SuppressLint("NewApi")
        @Override
        public void onChange(boolean selfChange) {
            SdkLog.info("textone-contact", "ContactDBObserver->onChange(" + selfChange + ")");
            // Sends the one-argument callback through the two-argument one so both behave the
            // same.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            SdkLog.info("textone-contact", "ContactDBObserver->onChange(" + selfChange + "," + uri
                    + ")");
            // 5s延迟创建dirty flag file.
            ThreadHandlers.getDaemonHandler().removeCallbacks(dirtyTask);
            // The pending task is removed before reposting, so a burst of changes sets the flag
            // once, 5 s after the last change.
            ThreadHandlers.getDaemonHandler().postDelayed(dirtyTask, 5 * 1000);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes this observer caused itself are not reported back to it.
            return false;
        }
    }

    private class TextoneDirtyFlagTask implements Runnable {
        @Override
        public void run() {
            SdkLog.debug("textone-contact", "set dirty flag file.");
            File file = new File(context.getFilesDir(), "SYSCONTACT");
            // Leaves an existing file alone; only its presence matters.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // A creation failure is only printed; the next contact change retries.
                    e.printStackTrace();
                }
            }
        }
    }
}
