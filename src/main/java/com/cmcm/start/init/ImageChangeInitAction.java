/*
 * Tracks the most recently added external image so that other code can read its URI and the time
 * it appeared. execute() only posts registerObserverTask to the shared other-thread handler. That
 * task records the current highest image _ID as a baseline and registers a ContentObserver on
 * external images. Each change notification, delivered on the main looper, cancels any pending
 * queryLatestImageTask and reposts it 200 ms later on the other handler. The query compares the
 * newest _ID with the stored one and updates the static URI and timestamp only when the ID has
 * grown.
 */
package com.cmcm.start.init;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.cmcm.start.InitAction;
import com.yy.iheima.MyApplication;
import com.yy.sdk.util.ThreadHandlers;

public class ImageChangeInitAction implements InitAction {
    /**
     * Highest image _ID seen so far; both runnables read and write it, and both are posted to the
     * same handler.
     */
    private int lastImageId = 0;
    private ContentObserver observer;
    /**
     * Static, so the latest URI and change time are shared by all instances and outlive this
     * action object.
     */
    private static Uri lastImageUri = null;
    private static long lastChangeTime = 0;

    private Runnable queryLatestImageTask = new Runnable() {
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Starts at the stored id, so a failed query or an empty table leaves everything
                // unchanged.
                int id = lastImageId;
                Cursor cursor = null;
                try {
                    cursor = MediaStore.Images.Media.query(MyApplication.getAppContext().getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID}, null, MediaStore.Images.Media._ID + " DESC");
                    if (cursor.moveToFirst()) {
                        id = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Example: with 120 stored and 121 newest, the URI becomes .../121 and the
                // timestamp is refreshed. If the newest is 119 after a deletion, nothing is
                // published but the stored id drops to 119, so a later id 120 counts as new.
                if (id > lastImageId) {
                    setLastImageUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id));
                    lastChangeTime = System.currentTimeMillis();
                }
                lastImageId = id;
            }
        }
    };

    public static void setLastImageUri(Uri uri) {
        lastImageUri = uri;
    }

    private Runnable registerObserverTask = new Runnable() {
        public void run() {
            // This guard makes the task register at most one observer per instance, even if it is
            // posted again.
            if (observer == null) {
                observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        // Forwards to the two-argument form so that both callback paths share one
                        // debounce.
                        this.onChange(selfChange, null);
                    }

                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        ThreadHandlers.getOtherHandler().removeCallbacks(queryLatestImageTask);
                        // Debounce: three changes 50 ms apart leave a single query, which runs 200
                        // ms after the last change.
                        ThreadHandlers.getOtherHandler().postDelayed(queryLatestImageTask, 200);
                    }
                };

                Cursor cursor = null;
                try {
                    cursor = MediaStore.Images.Media.query(MyApplication.getAppContext().getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID}, null, MediaStore.Images.Media._ID + " DESC");

                    // The baseline is taken before registering, so images present at startup are
                    // never reported as new.
                    if (cursor.moveToFirst()) {
                        lastImageId = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (observer != null) {
                    try {
                        // Passing true for descendants makes changes to individual image rows fire
                        // the observer, not just changes to the collection URI. A registration
                        // error is only printed and leaves no observer attached.
                        MyApplication.getAppContext().getContentResolver().registerContentObserver(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public boolean execute() {
        ThreadHandlers.getOtherHandler().post(registerObserverTask);
        return true;
    }
}
