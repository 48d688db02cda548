/*
 * Watches the system contacts provider and, once changes settle, creates an empty marker file that
 * signals the contacts changed. register starts the watch and unregister stops it; both can be
 * called repeatedly. Observer callbacks arrive on the main thread and post the file work to the
 * daemon handler. clearFlagFiles deletes the marker together with a call marker.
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

public class SysUserContactMonitor {
    private SysUserContactDbObserver observer;
    private Context context;
    /**
     * Guards against adding the same observer twice or removing one that was never added.
     */
    private boolean registered;
    private SysUserDirtyFlagTask dirtyTask;

    public SysUserContactMonitor(Context context) {
        this.context = context;
        observer = new SysUserContactDbObserver(new Handler(Looper.getMainLooper()));
        dirtyTask = new SysUserDirtyFlagTask();
    }

    public void register() {
        SdkLog.info("SysUserContactMonitor", "$$ register contact content observer.");
        if (!registered) {
            // Set before the try, so the flag is on even if registration throws, and unregister
            // will then try to remove the observer.
            registered = true;
            try {
                context.getContentResolver().registerContentObserver(
                        ContactsContract.Contacts.CONTENT_URI, false, observer);
            } catch (Exception e) {
                SdkLog.warn("SysUserContactMonitor", "register contact content observer fail", e);
            }
        }
    }

    public void unregister() {
        SdkLog.info("SysUserContactMonitor", "$$ un-register contact content observer.");
        if (registered) {
            try {
                context.getContentResolver().unregisterContentObserver(observer);
            } catch (Exception e) {
                SdkLog.warn("SysUserContactMonitor", "un-register contact content observer fail",
                        e);
            }
            registered = false;
        }
    }

    /**
     * Also deletes the call marker, which this class never creates.
     */
    public void clearFlagFiles() {
        // clear contact flag.
        File file = new File(context.getFilesDir(), "SYS_USER_CONTACT");
        if (file.exists()) {
            file.delete();
        }

        // clear call flag.
        file = new File(context.getFilesDir(), "SYS_USER_CALL");
        if (file.exists()) {
            file.delete();
        }
    }

    private class SysUserContactDbObserver extends ContentObserver {

        public SysUserContactDbObserver(Handler handler) {
            super(handler);
        }

        @SuppressLint("NewApi")
        @Override
        public void onChange(boolean selfChange) {
            SdkLog.info("SysUserContactMonitor", "ContactDBObserver->onChange(" + selfChange + ")");
            // Routes the one-argument callback into the two-argument one so both take the same
            // path.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            SdkLog.info("SysUserContactMonitor", "ContactDBObserver->onChange(" + selfChange + ","
                    + uri + ")");
            // 5s延迟创建sys user dirty flag file.
            ThreadHandlers.getDaemonHandler().removeCallbacks(dirtyTask);
            // Removing the pending task first makes this a debounce: ten changes a second apart
            // create the file once, 5 s after the last one.
            ThreadHandlers.getDaemonHandler().postDelayed(dirtyTask, 5 * 1000);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Notifications caused by this observer itself are not delivered.
            return false;
        }
    }

    private class SysUserDirtyFlagTask implements Runnable {
        @Override
        public void run() {
            SdkLog.debug("SysUserContactMonitor", "set dirty flag file.");
            File file = new File(context.getFilesDir(), "SYS_USER_CONTACT");
            // An existing file is left alone; its presence is the whole signal.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // A creation failure is only printed, and the flag stays unset until the next
                    // change runs the task again.
                    e.printStackTrace();
                }
            }
        }
    }
}
