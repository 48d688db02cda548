/*
 * Watches media mount broadcasts and tells registered listeners whether external storage is
 * mounted. register must run first: it registers the receiver and creates the listener list and
 * the handler that delivers callbacks. Listeners are held through weak references and deduplicated
 * with equals. On a mount-related broadcast, if the storage state is mounted or unmounted,
 * notifyListeners posts each live listener's callback to that handler.
 */
package com.yy.iheima.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;

import com.yy.sdk.util.SdkLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ExternalStorageUtil {
    public interface StorageListener {
        void onStateChanged(boolean available);
    }
    /**
     * Created in register and used as the lock by add, remove and notify, so register must come
     * before them.
     */
    private static List<WeakReference<StorageListener>> listeners;
    private static BroadcastReceiver storageReceiver;
    private static Handler mainHandler;

    public static void addListener(StorageListener listener) {
        synchronized (listeners) {
            if (listener == null || listeners == null) {
                return;
            }

            // Duplicates are found by equals against still-live references; cleared references are
            // skipped but stay in the list.
            for (WeakReference<StorageListener> ref : listeners) {
                if (listener.equals(ref.get())) {
                    return;
                }
            }

            WeakReference<StorageListener> ref = new WeakReference<>(listener);
            listeners.add(ref);
        }
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void register(Context context) {
        // Guarded by the static receiver, so later calls do nothing and the receiver is registered
        // once.
        if (storageReceiver != null || context == null) {
            return;
        }

        storageReceiver = new ExternalStorageStateReceiver();
        final IntentFilter filter = new IntentFilter();
        // Highest priority so this receiver is among the first to get these broadcasts.
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file: data URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("file");
        context.registerReceiver(storageReceiver, filter);

        listeners = new ArrayList<>();
        // A no-argument Handler binds to the calling thread's Looper, so callbacks run on the
        // thread that called register, and that thread must have a Looper.
        mainHandler = new Handler();
    }

    public static void removeListener(StorageListener listener) {
        synchronized (listeners) {
            if (listener == null || listeners == null) {
                return;
            }

            for (WeakReference<StorageListener> ref : listeners) {
                if (listener.equals(ref.get())) {
                    // The loop returns right after the removal, so the iteration never continues
                    // over the modified list.
                    ref.clear();
                    listeners.remove(ref);
                    return;
                }
            }
        }
    }

    private static void notifyListeners(final boolean available) {
        synchronized (listeners) {
            for (WeakReference<StorageListener> ref : listeners) {
                final StorageListener listener = ref.get();
                if (listener == null) {
                    continue;
                }
                // The Runnable keeps the listener strongly reachable until it runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(available);
                    }
                });
            }
        }
    }

    public static final class ExternalStorageStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = Environment.getExternalStorageState();
            String action = intent.getAction();
            SdkLog.debug("", "Media state changed: " + state);

            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)
                    || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                    || Intent.ACTION_MEDIA_REMOVED.equals(action)
                    || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
                // Other states skip notification; the value passed comes from FileUtils rather
                // than from this state string.
                if (Environment.MEDIA_MOUNTED.equals(state)
                        || Environment.MEDIA_UNMOUNTED.equals(state)) {
                    ExternalStorageUtil.notifyListeners(FileUtils.isExternalStorageMounted());
                }
            }
        }
    }
}
