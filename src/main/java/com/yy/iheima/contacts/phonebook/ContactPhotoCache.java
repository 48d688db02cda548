/*
 * Loads contact photos off the main thread, rounds their corners and keeps them in a small
 * in-memory cache, and also remembers contacts that have no photo so they are not read again.
 * loadPhoto answers from the caches or, on a miss, records the id as pending, registers the
 * caller's listener and starts a PhotoLoadTask. The task reads the photo, stores either the
 * rounded drawable or a no-photo marker, and clears the pending id. When it completes, it hands
 * the drawable, or null, to the listeners registered for that id. The two caches and the two id
 * sets are only read or changed while holding lock.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.yy.iheima.util.BitmapUtils;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.SdkLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContactPhotoCache {

    /**
     * Holds at most 40 rounded photos, counted by entry and keyed by contact id; the least
     * recently used entry is evicted first.
     */
    private LruCache<Long, BitmapDrawable> bitmapCache = new LruCache(40);
    private LruCache<Long, Object> missingCache = new LruCache(60);
    // Stored in missingCache for contacts known to have no photo.
    private Object missingMarker = new Object();
    /**
     * Ids with a load in flight. The entry is cleared when the task stores its result, or when the
     * executor rejects the submit.
     */
    private Set<Long> pendingIds = new HashSet();
    /**
     * Used only before API 11: ids waiting for one of the five concurrent load slots to free up.
     */
    private Set<Long> queuedIds = new HashSet();
    /**
     * Listeners per contact id; the whole set is taken out and called once when that id's load
     * completes.
     */
    private Map<Long, Set<PhotoListener>> photoListeners = new HashMap();

    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue(40);
    /**
     * Two core threads and three at most, over a queue of 40 tasks. When all three threads are
     * busy and the queue is full, AbortPolicy throws RejectedExecutionException, which loadPhoto
     * catches.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 3, 200L, TimeUnit.MILLISECONDS, this.taskQueue,
            new ThreadPoolExecutor.AbortPolicy());

    private Object lock = new Object();

    /**
     * Returns the cached drawable at once. It returns null while a load is being started or when
     * the contact is known to have no photo; the listener hears about a loaded photo only later.
     * An id of -1 returns null with no side effects.
     */
    public BitmapDrawable loadPhoto(Context context, long contactId, PhotoListener listener) {
        if (contactId == -1L) {
            return null;
        }
        synchronized (this.lock) {
            BitmapDrawable drawable = this.bitmapCache.get(contactId);
            if (drawable != null) {
                return drawable;
            }
            // The marker means an earlier load found no photo, so no task is started and no
            // listener is registered.
            if (this.missingCache.get(contactId) == this.missingMarker) {
                return null;
            }
            if ((!this.pendingIds.contains(contactId)) && (!this.queuedIds.contains(contactId))) {
                if (listener != null) {
                    addListener(contactId, listener);
                }
                // Before API 11 at most five loads run at once; further ids wait in queuedIds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.pendingIds.add(contactId);
                } else if (this.pendingIds.size() == 5) {

                    // Example: with five ids pending, a sixth request lands here and its task is
                    // not run below. Later, onPostExecute of a finished load moves it to
                    // pendingIds and starts it.
                    this.queuedIds.add(contactId);
                } else {
                    this.pendingIds.add(contactId);
                }
            } else if (listener != null) {
                addListener(contactId, listener);
            }
        }
        try {
            PhotoLoadTask task = new PhotoLoadTask(context, contactId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(this.executor, new Void[0]);
            } else {
                boolean pending;
                synchronized (this.lock) {
                    pending = this.pendingIds.contains(contactId);
                }
                // Only pending ids may run now; a queued id waits until a finished load starts it
                // from onPostExecute.
                if (pending) {
                    task.execute2(new Void[0]);
                }
            }
        } catch (RejectedExecutionException ex) {
            // Clearing the pending id lets a later call for the same contact try the load again.
            synchronized (this.lock) {
                this.pendingIds.remove(contactId);
            }
            SdkLog.info("ContactPhotoCache", "Execute task exceed the capacit of the queue. contactId:" + contactId);
        }
        return null;
    }

    public BitmapDrawable getCachedPhoto(Context context, long contactId) {
        if (contactId == -1L) {
            return null;
        }
        synchronized (this.lock) {
            BitmapDrawable drawable = this.bitmapCache.get(contactId);
            if (drawable != null) {
                return drawable;
            }
        }
        return null;
    }

    /**
     * Drops both the photo and any no-photo marker, so the next loadPhoto for these ids reads the
     * photo again.
     */
    public void evictPhotos(Collection<Long> contactIds) {
        synchronized (this.lock) {
            for (Long id : contactIds) {
                this.bitmapCache.remove(id);
                this.missingCache.remove(id);
            }
        }
    }

    private void addListener(long contactId, PhotoListener listener) {
        Set<PhotoListener> listeners = this.photoListeners.get(Long.valueOf(contactId));
        if (listeners == null) {
            listeners = new HashSet();
            this.photoListeners.put(Long.valueOf(contactId), listeners);
        }
        listeners.add(listener);
    }

    private void notifyListeners(long contactId, BitmapDrawable photo) {
        // Removing the set means each listener is told about a load once, and it must register
        // again for a later load.
        Set<PhotoListener> listeners = this.photoListeners.remove(Long.valueOf(contactId));
        if ((listeners != null) && (!listeners.isEmpty())) {
            for (PhotoListener l : listeners) {
                l.onPhotoLoaded(contactId, photo);
            }
        }
    }

    private final class PhotoLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
        private Context context;
        private long contactId;

        public PhotoLoadTask(Context context, long contactId) {
            this.context = context;
            this.contactId = contactId;
        }

        @Override
        protected String getTaskName() {
            return "ContactPhotoCache##ContactPhotoTask";
        }

        @Override
        protected BitmapDrawable doInBackground(Void... ps) {
            BitmapDrawable photo = ContactsReader.loadContactPhoto(this.context, this.contactId);
            // A null result is cached as missing, so later calls return null without starting a
            // new task.
            if (photo == null) {
                synchronized (ContactPhotoCache.this.lock) {
                    ContactPhotoCache.this.missingCache.put(Long.valueOf(this.contactId), ContactPhotoCache.this.missingMarker);
                    ContactPhotoCache.this.pendingIds.remove(Long.valueOf(this.contactId));
                }
                return null;
            }
            Bitmap origin = photo.getBitmap();
            // The 10-pixel corner rounding is applied before caching, so bitmapCache holds only
            // rounded photos.
            Bitmap bituum = BitmapUtils.roundCorners(origin, 10.0F);
            BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), bituum);
            synchronized (ContactPhotoCache.this.lock) {
                ContactPhotoCache.this.bitmapCache.put(Long.valueOf(this.contactId), drawable);
                ContactPhotoCache.this.pendingIds.remove(Long.valueOf(this.contactId));
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable drawable) {
            // Receives the doInBackground result, so listeners get null when no photo was found.
            ContactPhotoCache.this.notifyListeners(this.contactId, drawable);

            // Before API 11, start the next queued load once this one is done.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                synchronized (ContactPhotoCache.this.lock) {
                    if (!ContactPhotoCache.this.queuedIds.isEmpty()) {
                        // Takes whichever id the HashSet yields first, so queued ids do not start
                        // in request order.
                        long id = ContactPhotoCache.this.queuedIds.iterator().next();
                        ContactPhotoCache.this.queuedIds.remove(Long.valueOf(id));
                        ContactPhotoCache.this.pendingIds.add(Long.valueOf(id));
                        new PhotoLoadTask(this.context, id).execute2(new Void[0]);
                    }
                }
            }
        }
    }

    public interface PhotoListener {
        void onPhotoLoaded(long contactId, BitmapDrawable photo);
    }
}
