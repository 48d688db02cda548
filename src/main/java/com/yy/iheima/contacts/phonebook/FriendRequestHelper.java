/*
 * Keeps an in-memory, newest-first list of friend introductions and friend requests read from the
 * call database, and hands it to registered listeners on the main thread. init registers one
 * content observer on four provider URIs. While loading is enabled, changes to them are debounced
 * by 200 ms and force a reload through scheduleLoad. A LoadTask runs the union query on the shared
 * executor, counts unread visible entries, starts a user-info fetch for uids not yet known, and
 * posts the list back to the main thread. The paused flag gates both observer reloads and
 * delivery, and reset clears listeners, queued work and the cached list.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.util.IoUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendRequestDao2;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.NotifyState;
import com.yy.iheima.outlets.UserInfoFetcher;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.FriendIntroduceProvider;
import com.yy.yymeet.content.FriendRequestProvider;
import com.yy.yymeet.content.NewFriendProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendRequestHelper {
    private static FriendRequestHelper instance;
    private Context context;
    private ContentObserver observer;

    private static final String TAG = FriendRequestHelper.class.getSimpleName();
    /**
     * Used to run delivery, debounced reloads and post-fetch notifications on the main looper,
     * whatever thread triggered them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last delivered list, or null before the first delivery and after reset; listeners
     * receive this same object.
     */
    private List<NotifyState> contacts;
    private LoadTask loadTask;
    /**
     * Written by the worker thread at the end of each query: the number of entries with needShow
     * true and readState other than 1.
     */
    private int unreadCount;
    private boolean firstLoad = true;

    /**
     * Starts true, so observer changes are ignored and results are discarded until pause() clears
     * it.
     */
    private boolean paused = true;
    /**
     * A HashSet, so adding the same listener twice keeps one entry; notifyListeners iterates a
     * copy.
     */
    private Set<ContactsListener> listeners = new HashSet<ContactsListener>();
    private FriendRequestHelper() {
    }

    public static FriendRequestHelper getInstance() {
        if (instance == null) {
            instance = new FriendRequestHelper();
        }
        return instance;
    }

    public void init(Context context) {
        SdkLog.verbose(TAG, "init");
        // The application context is kept, so the singleton holds no reference to the caller's
        // component.
        this.context = context.getApplicationContext();
        observer = new ChangeObserver();
        // Each call creates and registers a new ChangeObserver; notifyForDescendants is true, so
        // changes under these URIs also trigger it.
        this.context.getContentResolver().registerContentObserver(FriendRequestProvider.friendRequestUri, true, observer);
        this.context.getContentResolver().registerContentObserver(FriendIntroduceProvider.FRIEND_INTRODUCE_URI, true, observer);
        this.context.getContentResolver().registerContentObserver(NewFriendProvider.NEW_FRIEND_URI, true, observer);
        this.context.getContentResolver().registerContentObserver(FriendRequestProvider.friendRequestChatUri, true, observer);
    }

    /**
     * Enables loading: clears paused and queues a load without forcing, so an already queued task
     * is reused rather than replaced.
     */
    public void pause() {
        paused = false;
        scheduleLoad(false);
    }

    /**
     * Returns the helper to its initial state. The queued task is removed from the executor, but a
     * task that is already running still posts its delivery, which is then dropped because paused
     * is true again. The loadTask reference is kept, so the next scheduleLoad reuses it.
     */
    public void reset() {
        paused = true;
        firstLoad = true;
        listeners.clear();
        if(loadTask != null){
            ExecutorManager.getInstance().getExecutor().remove(loadTask);
        }
        if(contacts != null) {
            contacts.clear();
            contacts = null;
        }
    }

    /**
     * firstLoad is true from when a load is queued until its delivery. A forced reload in that
     * window marks the running task cancelled and starts a new one, so the stale result is
     * discarded. Otherwise the existing task is reused and queued only if it is not already
     * waiting.
     */
    private void scheduleLoad(boolean forceReload){
        // Example: on the first call loadTask is null, so a task is created. A forced reload while
        // firstLoad is true (queued or running, not yet delivered) cancels that task and creates a
        // new one. A forced reload after delivery reuses the same task object.
        if(loadTask == null || (firstLoad && forceReload)){
            if(loadTask != null){
                loadTask.cancelled = true;
                ExecutorManager.getInstance().removeTask(loadTask);
                // Set back to true just below when the replacement task is queued.
                firstLoad = false;
            }
            loadTask = new LoadTask();
        }
        // The same runnable is never queued twice, so a burst of reload requests collapses into
        // one run.
        if(!ExecutorManager.getInstance().isTaskQueued(loadTask)){
            firstLoad = true;
            ExecutorManager.getInstance().getExecutor().execute(loadTask);
        }
    }

    private class ChangeObserver extends ContentObserver {
        /**
         * One runnable per observer, so removeCallbacks can drop a reload that is still pending.
         */
        private Runnable reloadTask = new Runnable() {
            @Override
            public void run() {
                SdkLog.debug(TAG, "FriendRequestHelper#ChangeObserver#onChange");
                scheduleLoad(true);
            }
        };

        public ChangeObserver() {
            // onChange is dispatched on the main looper, which is the thread that runs the
            // debounce and scheduleLoad.
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes made through this process's own resolver also trigger a reload.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (!paused) {
                // Debounce: each change cancels the pending reload and reposts it, so changes
                // arriving 100 ms apart produce a single reload 200 ms after the last one.
                mainHandler.removeCallbacks(reloadTask);
                mainHandler.postDelayed(reloadTask, 200);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The URI is ignored, so all four observed providers are handled the same way.
            onChange(selfChange);
        }
    }

    private class LoadTask implements Runnable {
        /**
         * Set when a newer task supersedes this one. It is checked only at delivery, so a
         * cancelled query still runs to the end.
         */
        public boolean cancelled = false;

        @Override
        public void run() {
            // Runs on the executor thread. The result is posted to the main thread so that the
            // contacts field and listeners are touched there.
            final List<NotifyState> contactList = queryContacts();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverContacts(contactList);
                }
            });
        }

        private List<NotifyState> queryContacts() {
            // Before init there is no context and null is returned, which deliverContacts turns
            // into an empty list.
            if (context != null) {
                List<NotifyState> result = new ArrayList<NotifyState>();
                Cursor cursor = null;
                try {
                    CallDatabaseFactory.init(context);
                    // Both selects produce the same columns in the same order. Introduction rows
                    // get source 0 and chatUnReadCount 0, while request rows count
                    // friendrequestchat rows with isRead 0 and a matching chat_uid. ORDER BY sorts
                    // the whole union newest first, with _id breaking ties.
                    cursor = CallDatabaseFactory.getDatabase().rawQuery(
                        "SELECT _id, uid, type, name, leavemsg, hasHandled, isReaded, hasShown, timestamp, weight, need_show, extra, 0 as source, 0 as chatUnReadCount FROM friendintroduce "
                            + " UNION ALL "
                            + "SELECT _id, uid, type, name, leavemsg, hasHandled, isReaded, hasShown, timestamp, weight, need_show, extra, source,  (select count(1) from friendrequestchat where chat_uid = friendrequest.uid and  friendrequestchat.isRead = 0) as chatUnReadCount FROM friendrequest "
                            + "ORDER BY timestamp DESC, _id DESC", null);
                    int unreadCount = 0;
                    if (cursor != null && cursor.moveToFirst()) {
                        do {

                            NotifyState contact = FriendRequestDao2.fromCursorExtended(cursor);
                            if (contact.needShow && contact.readState != 1) {
                                ++unreadCount;
                            }
                            result.add(contact);
                        } while (cursor.moveToNext());
                    }
                    // Reached only if the loop finishes. On an exception the previous count stays,
                    // and the rows read so far are still returned.
                    FriendRequestHelper.this.unreadCount = unreadCount;
                    // Runs on this worker thread before the list is posted, so the fetch starts
                    // before listeners see the list.
                    FriendRequestHelper.this.queryUids(result);
                } catch (Exception e) {
                } finally {
                    // The cursor is closed after both success and failure.
                    IoUtils.closeCursor(cursor);
                }

                return result;
            } else {
                return null;
            }
        }

        private void deliverContacts(List<NotifyState> contacts) {
            // firstLoad is cleared even when the result is discarded because paused is set.
            if (!cancelled) {
                FriendRequestHelper.this.firstLoad = false;
            }
            if (!cancelled && !paused) {
                // Listeners never receive null from a delivery; a missing result becomes an empty
                // list.
                if (contacts == null) {
                    FriendRequestHelper.this.contacts = new ArrayList<NotifyState>();
                } else {
                    FriendRequestHelper.this.contacts = contacts;
                }
                notifyListeners(FriendRequestHelper.this.contacts);
            }
        }

    }

    /**
     * Collects each entry's msgId as a uid, drops those already in ContactInfoUtils.getAllUids and
     * fetches the rest. Example: msgIds [5, 7, 7] with known {5} sends [7, 7]. On success, while
     * loading is enabled, listeners are notified again with the contacts field so they can show
     * the fetched info.
     */
    private void queryUids(List<NotifyState> friendRequestList) {
        if (context != null) {
            final   List<NotifyState> contactList = friendRequestList;
            List<Integer> uids = new ArrayList<Integer>();
            for (NotifyState contact : contactList) {
                uids.add(contact.msgId);
            }

            java.util.Set<Integer> existedUids = ContactInfoUtils.getAllUids(context);
            uids.removeAll(existedUids);

            if(!uids.isEmpty()){
                int[] queryUids = new int[uids.size()];
                int n = 0;
                for (Integer uid : uids) {
                    queryUids[n] = uid;
                    n++;
                }

                try {
                    UserInfoFetcher.getInstance(context).fetchUserInfo(queryUids, new UserInfoFetcher.UserInfoCallback() {
                        @Override
                        public void onFetchSuccess(HashMap<Integer, ContactInfoStruct> fetchedInfo) {
                            // A failed fetch, a null map or a paused helper leads to no
                            // notification.
                            if(!paused && fetchedInfo != null){
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyListeners(contacts);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFetchFailed() {
                        }
                    });
                } catch (YYServiceUnboundException e) {
                    // When the service is not bound no info is fetched, but the list is still
                    // delivered.
                    e.printStackTrace();
                }
            }
        }
    }

    public interface ContactsListener {
        public void onContactsLoaded(List<NotifyState> contacts);
    }

    private void notifyListeners(List<NotifyState> contacts){
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for(ContactsListener listener : new HashSet<ContactsListener>(listeners)){
            listener.onContactsLoaded(contacts);
        }
    }
}
