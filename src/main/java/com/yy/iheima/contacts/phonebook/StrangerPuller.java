/*
 * Resolves phone-book numbers to a uid and type by batched server queries, stores the results, and
 * tells listeners once every queued number has been handled. Numbers enter through pullForeground
 * or a forced PullStrangerTask and are persisted as unpulled in SyncRecordStorage. CheckPhoneTask
 * then skips numbers already cached with type 51 and appends the rest to pendingPhones.
 * pullQueueTask moves up to 80 of them into queryingPhones and sends them. onQueryResult records
 * each answer, and once the contact lookup completes it either schedules the next batch or, when
 * nothing is pending, notifies listeners and hands the collected uids to StrangerContactPuller. A
 * failed query moves the in-flight batch back to pendingPhones, and a non-empty queryingPhones
 * blocks any new batch.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;

import com.yy.iheima.content.AppUserUtils;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.module.appuser.UserQueryCallback;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class StrangerPuller implements UserQueryCallback  {

    /**
     * Delay in milliseconds before a deferred check is retried, and before periodicPullTask reruns
     * a forced pull.
     */
    private static final int STRANGER_REPULL_DELAY = 1500;
    /**
     * Millisecond timestamp of the last pull that drained pendingPhones. PullStrangerTask reloads
     * it from preferences.
     */
    private long lastPullTime = 0;
    private Context context;
    private Set<Listener> listeners = new HashSet<Listener>();
    private static StrangerPuller instance;
    /**
     * Numbers waiting to be sent, consumed from the front.
     */
    private List<String> pendingPhones = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The batch currently awaiting an answer. Multi-step updates lock this list itself, and it is
     * cleared only after a batch completes or fails.
     */
    private List<String> queryingPhones = Collections.synchronizedList(new ArrayList<String>());
    /**
     * App-user uids collected over all batches since the last time pendingPhones drained.
     */
    private List<Integer> loadedUids = Collections.synchronizedList(new ArrayList<Integer>());
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private DelayedCheckTask delayedCheckTask;

    /**
     * Maps each formatted number the server answered to its (uid, type) pair, and is guarded by
     * locking the map. CheckPhoneTask reads it to skip numbers whose type is 51.
     */
    private HashMap<String, Pair<Integer, Integer>> phoneTypes = new HashMap<String, Pair<Integer, Integer>>();

    /**
     * True while pullQueueTask builds and sends a batch; CheckPhoneTask defers its work while it
     * is set.
     */
    private AtomicBoolean pulling = new AtomicBoolean(false);

    private StrangerPuller() {
    }

    public static synchronized StrangerPuller getInstance() {
        if (instance == null) {
            instance = new StrangerPuller();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Needs a context. apply() writes the value to disk asynchronously.
     */
    private void saveLastPullTime() {
        lastPullTime = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences("stranger", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("stranger_last_pull_time", lastPullTime);
        editor.apply();
    }

    private Runnable periodicPullTask = new Runnable() {
        @Override
        public void run() {
            try {
            	// Runs a forced PullStrangerTask; a rejected execution is ignored.
            	ExecutorManager.getInstance().getExecutor().execute(new PullStrangerTask(true));
            }catch (RejectedExecutionException e){}
        }
    };

    private void schedulePull() {
        // Schedule a pull
        if (!ExecutorManager.getInstance().isTaskQueued(pullQueueTask)) {
            try {
            	ExecutorManager.getInstance().getExecutor().execute(pullQueueTask);
            }catch (RejectedExecutionException e){}
        }
    }

    private Runnable pullQueueTask = new Runnable() {
        @Override
        public void run() {
            if (pendingPhones.isEmpty()) {
                return;
            }
            pulling.set(true);
            try {
                // When the service is not ready or the user is not logged in, numbers stay pending
                // and nothing reschedules from here; a later schedulePull retries.
                if (YYGlobals.isReady() && AccountOutlets.isLoggedIn()) {
                    synchronized (queryingPhones) {
                        // A non-empty queryingPhones means an earlier batch is still open, so this
                        // run does nothing and that batch's completion schedules the next one.
                        if (queryingPhones.isEmpty()) {
                            final int maxQuerySlot = 80;
                            List<Long> uids = new ArrayList<Long>();
                            // Example: with 200 numbers pending, the batches hold 80, then 80,
                            // then 40.
                            for (int i = 0; i < maxQuerySlot; i++) {
                                if (pendingPhones.isEmpty()) {
                                    break;
                                }
                                String phone = pendingPhones.remove(0);
                                queryingPhones.add(phone);
                                long uid = phoneToUid(phone);
                                // An invalid number maps to 0 and is not sent, but it stays in
                                // queryingPhones until the batch ends, so it is not requeued by a
                                // later failure path.
                                if (uid != 0) {
                                    uids.add(uid);
                                }
                            }
                            if (uids.isEmpty()) {
                                // Nothing is sent, so no answer will end this batch: it ends as
                                // an empty answer does, which also finishes the last batch.
                                onQueryResult(new long[0], new int[0], new int[0], null);
                            }
                            queryPhones(uids);
                        }
                    }
                }
            } catch (YYServiceUnboundException ex) {
                SdkLog.error("textone-contact", ex.getMessage());
            } finally {
                // Cleared even when the service throws, so CheckPhoneTask stops deferring.
                pulling.set(false);
            }
        }
    };

    private void pullAsync(final Collection<String> phones) {
        // Null or empty input does nothing; otherwise the check runs on the executor, and a
        // rejected execution is ignored.
        if (phones == null || phones.size() <= 0)
            return;
        if(DebugHelper.enabled){
            SdkLog.debug("textone-contact", "StrangerPuller#pullAsync:" + AppUtil.toLogString(phones));
        }
        try {
            ExecutorManager.getInstance().getExecutor().execute(new CheckPhoneTask(phones));
        } catch(RejectedExecutionException e){}
    }

    /**
     * Merges the given numbers into the persisted unpulled set and saves it before checking the
     * network, so the numbers survive when nothing is sent now. The check then covers the whole
     * merged set. phones must not be null, because addAll reads it.
     */
    public void pullForeground(Collection<String> phones) {
        if (SdkLog.debugEnabled) {
            SdkLog.debug("textone-contact", "pullForegroundAsync# phones:" + AppUtil.toLogString(phones));
        }
        Set<String> unPulledPb = SyncRecordStorage.getInstance().getUnPulledPhoneNumbers();
        if (unPulledPb == null) {
            // Null comes back only when SyncRecordStorage has no context.
            unPulledPb = new HashSet<String>(phones.size());
        }
        if (SdkLog.debugEnabled) {
            SdkLog.debug("textone-contact", "pullForegroundAsync# syncRecordStorage.getUnPulledPhoneNumbers:" + AppUtil.toLogString(unPulledPb));
        }
        unPulledPb.addAll(phones);
        SyncRecordStorage.getInstance().setUnPulledPhoneNumbers(unPulledPb);
        if (AppUtil.isNetworkAvailable(context)) {
            pullAsync(unPulledPb);
        }
    }

    private class CheckPhoneTask implements Runnable {
        /**
         * A private HashSet copy, so duplicates collapse and later changes to the caller's
         * collection do not reach this task.
         */
        private Collection<String> phones = new HashSet<String>();

        public CheckPhoneTask(Collection<String> phones) {
            synchronized (phones) {
                this.phones.addAll(phones);
            }
        }

        @Override
        public void run() {
            if (null == phones || phones.isEmpty())
                return;

            // Deferred when the contact pool is not ready or a batch is being built. An equal set
            // already waiting is only postponed by another 1500 ms, while a different set replaces
            // the waiting one.
            if(!ContactPool.getInstance().isReady() || pulling.get()){

                if(null != delayedCheckTask){
                    if(null != delayedCheckTask.phones && delayedCheckTask.phones.equals(phones)){
                    	ThreadHandlers.getOtherHandler().removeCallbacks(delayedCheckTask);
                    	ThreadHandlers.getOtherHandler().postDelayed(delayedCheckTask, STRANGER_REPULL_DELAY);
                    }else{
                    	ThreadHandlers.getOtherHandler().removeCallbacks(delayedCheckTask);
                        delayedCheckTask = new DelayedCheckTask(phones);
                        ThreadHandlers.getOtherHandler().postDelayed(delayedCheckTask, STRANGER_REPULL_DELAY);
                    }
                }else{
                    delayedCheckTask = new DelayedCheckTask(phones);
                    ThreadHandlers.getOtherHandler().postDelayed(delayedCheckTask, STRANGER_REPULL_DELAY);
                }
                return;
            }

            // Locks this task's own copy, which other threads reach only through a
            // DelayedCheckTask built from it.
            synchronized(phones) {

                // Phones already known as app users (type 51) are handled directly
                final List<String> existed = new ArrayList<String>();
                final List<Integer> existedTypes = new ArrayList<Integer>();
                try{
                    synchronized (phoneTypes) {
                        for (HashMap.Entry<String, Pair<Integer, Integer>> phoneType : phoneTypes.entrySet()) {
                            if (phones.contains(phoneType.getKey())){
                                // A cached type 51 means the uid is already known. These numbers
                                // skip the server, leave the unpulled storage and get their cached
                                // uid written by updatePhoneUids on the database thread.
                                if(phoneType.getValue().second == 51){
                                    existed.add(phoneType.getKey());
                                    existedTypes.add(phoneType.getValue().first);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    SdkLog.error("textone-contact", e.getMessage() == null ? "empty message":e.getMessage(), e);
                }

                if (!existed.isEmpty()) {
                    SdkLog.debug("textone-contact", "CheckPhoneTask# existed size:" + existed.size());
                    phones.removeAll(existed);
                    SdkLog.verbose("textone-contact", "StrangerPuller#CheckPhoneTask, remove pulled phones");
                    SyncRecordStorage.getInstance().removePulledPhoneNumbers(existed);
                    //handle phone uids
                    ThreadHandlers.getDbHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Both lists grow together, so taking the shorter length keeps the
                            // arrays paired by index.
                            String[] phoneNums = new String[Math.min(existed.size(), existedTypes.size())];
                            int[] phoneTypes = new int[Math.min(existed.size(), existedTypes.size())];
                            for(int i = 0; i < Math.min(existed.size(), existedTypes.size()); i++){
                                phoneNums[i] = existed.get(i);
                                phoneTypes[i] = existedTypes.get(i);
                            }
                            PhoneBookUtil.getInstance().updatePhoneUids(phoneNums, phoneTypes);
                        }
                    });
                }

                // Numbers already waiting in pendingPhones are dropped so none is queued twice;
                // queryingPhones is not consulted here.
                List<String> queryingCopy = new ArrayList<String>(pendingPhones);
                phones.removeAll(queryingCopy);
                if(phones.isEmpty()){
                    SdkLog.debug("textone-contact", "mPhones is empty, not need to query.");
                    return;
                }

                pendingPhones.addAll(phones);
                schedulePull();
            }

        }
    }

    private class  DelayedCheckTask implements Runnable{
        private Collection<String> phones;
        public DelayedCheckTask(Collection<String> phones1){
            phones = phones1;
        }

        @Override
        public void run() {
            if (phones == null || phones.size() <= 0)
                return;
            if(DebugHelper.enabled) {
                SdkLog.debug("textone-contact", "StrangerPuller#PostCheckPhoneTask:" + AppUtil.toLogString(phones));
            }
            try {
                ExecutorManager.getInstance().getExecutor().execute(new CheckPhoneTask(phones));
            }catch (RejectedExecutionException e){
            }
        }
    }

    /**
     * An empty list sends nothing. When YYGlobals is not ready nothing is sent and queryingPhones
     * is left as it is.
     */
    private void queryPhones(List<Long> numbers) {
        if (!numbers.isEmpty()) {
            if(DebugHelper.enabled) {
                SdkLog.info("textone-contact", "StrangerPuller#queryPhones -> " + AppUtil.toLogString(numbers));
            }
            if (YYGlobals.isReady()) {
                try {
                    UserOutlets.queryAppUidTypeByPhoneList(numbers, this);
                } catch (YYServiceUnboundException ex) {
                    SdkLog.error("textone-contact", ex.getMessage());
                    synchronized (queryingPhones) {
                        // Moves the open batch back without duplicates. Example: querying [a, b]
                        // and pending [b, c] become pending [b, c, a] and querying [].
                        queryingPhones.removeAll(pendingPhones);
                        pendingPhones.addAll(queryingPhones);
                        queryingPhones.clear();
                    }
                }
            }
        }
    }

    private Long phoneToUid(String phone) {
        // Returns the parsed numeric form of a valid number, or 0 for an invalid one; the value is
        // the phone number itself.
        return PhoneNumUtil.isValidPhone(phone) ? Long.valueOf(PhoneNumUtil.parsePhone(phone)) : 0L ;
    }

    @Override
    public IBinder asBinder() {
        // No binder is returned.
        return null;
    }

    @Override
    public void onQueryResult(final long phones[], final int uids[], final int types[], final long appUids[]) {
        SdkLog.debug("textone-contact", "onQueryUidSucceed phones:" + phones.length + ", remain phones:" + pendingPhones.size());
        ThreadHandlers.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
            int appUserCount = 0;
            for (int type : types) {
                if (type == 51) {
                    appUserCount++;
                }
            }
            long[] appUserPhones = new long[appUserCount];
            final int[] appUserUids = new int[appUserCount];
            // Example: types [51, 0, 51, 3, 0] give app-user arrays of length 2 and other arrays
            // of length 3, which n and m fill in order.
            long[] notAppUserPhones = new long[phones.length - appUserCount];
            int[] notAppUserUids = new int[phones.length - appUserCount];
            int[] notAppUserTypes = new int[phones.length - appUserCount];
            int n = 0;
            int m = 0;
            for (int k = 0; k < phones.length; k++) {
                if (types[k] == 51) {
                    appUserPhones[n] = phones[k];
                    appUserUids[n] = uids[k];
                    n++;
                } else {
                    notAppUserPhones[m] = phones[k];
                    notAppUserUids[m] = uids[k];
                    notAppUserTypes[m] = types[k];
                    m++;
                }
                Pair<Integer, Integer> uidType = new Pair<Integer, Integer>(uids[k], types[k]);
                String formatedPhone = PhoneNumUtil.formatPhone(phones[k]);
                synchronized (phoneTypes) {
                    phoneTypes.put(formatedPhone, uidType); //phoneTypes存着所有查过uid的手机号到uid和type的映射关系
                }
            }

            // Non-app-user answers are stored with their uid and type, while app-user number and
            // uid pairs are written to the phone book.
            AppUserUtils.addOrUpdateAppUsers(context, notAppUserPhones, notAppUserUids, notAppUserTypes);
            //保存手机到uid的映射关系
            PhoneBookUtil.getInstance().updateUidsByNumbers(appUserPhones, appUserUids);
            //从拉取列表中删去已返回的appuid手机号
            ArrayList<String> pulledPhones = new ArrayList<String>();
            if (appUids != null) {
                for (long appuid : appUids) {
                    String phone = PhoneNumUtil.formatPhone(appuid);
                    pulledPhones.add(phone);
                }
            }
            if(DebugHelper.enabled) {
                SdkLog.verbose("textone-contact", "StrangerPuller#onQueryAppUidTypeSucceed, remove pulled phones:" + AppUtil.toLogString(pulledPhones));
            }
            SyncRecordStorage.getInstance().removePulledPhoneNumbers(pulledPhones);
            final long[] lookedUpPhones = appUserPhones;
            // The batch counts as finished only in onComplete, so queryingPhones stays non-empty
            // and blocks new batches until the lookup returns.
            ContactPool.getInstance().lookupContacts(appUserPhones, appUserUids, new ContactCache2.RegisterCallback() {
                @Override
                public void onComplete() {
                    synchronized (queryingPhones) {
                        queryingPhones.clear();
                    }
                    for (int uid : appUserUids) {
                        loadedUids.add(uid);
                    }
                    // When nothing is pending, listeners are notified, a copy of every collected
                    // uid goes to StrangerContactPuller, the list is reset and the pull time is
                    // saved; otherwise the next batch is scheduled.
                    if(pendingPhones.isEmpty()){
                        SdkLog.info("textone-contact", "All strange phones is load completed");
                        notifyChanged();
                        List<Integer> loadedUidsCopy = new ArrayList<Integer>(loadedUids.size());
                        loadedUidsCopy.addAll(loadedUids);
                        StrangerContactPuller.getInstance().queueUids(loadedUidsCopy);

                        loadedUids.clear();
                        saveLastPullTime();
                    }else{
                        schedulePull();
                    }


                    if (DebugHelper.enabled) {
                        SdkLog.info("textone-contact", "pull user info returned: " + Arrays.toString(lookedUpPhones));
                    }
                }
            });
            }
        });
    }

    @Override
    public void onQueryFailed(int reason) {
        // Returns the failed batch to pendingPhones as queryPhones does, then schedules a new
        // batch at once.
        synchronized (queryingPhones) {
            queryingPhones.removeAll(pendingPhones);
            pendingPhones.addAll(queryingPhones);
            queryingPhones.clear();
        }
        SdkLog.debug("textone-contact", "onQueryUidFailed phones:" + pendingPhones.size());

        schedulePull();
    }

    /**
     * Idle means nothing is persisted as unpulled and pendingPhones is empty; queryingPhones is
     * not checked.
     */
    public synchronized boolean isIdle(){
        Set<String> unPulledPb = SyncRecordStorage.getInstance().getUnPulledPhoneNumbers();
        if(unPulledPb != null && unPulledPb.size() > 0){
            return false;
        }

        return pendingPhones.isEmpty();
    }

    public void addListener(Listener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    public void notifyChanged() {
        // Listeners run later on the main thread over a copy of the set. The content change on
        // PHONEBOOK_URI is sent right away from the calling thread, and this needs a context.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null && listeners.size() > 0) {
                    for (Listener l : new HashSet<Listener>(listeners)) {
                        l.onChanged();
                    }
                }
            }
        });
        context.getContentResolver().notifyChange(PhonebookSyncher.PHONEBOOK_URI, null);
    }

    public interface Listener {
        public void onChanged();
    }

    private class PullStrangerTask implements Runnable {
        /**
         * Only a forced task does anything beyond reloading lastPullTime from preferences.
         */
        private boolean forceCheck = false;
        public PullStrangerTask(boolean forceCheck){
            this.forceCheck = forceCheck;
        }
        @Override
        public void run() {
            if(context == null)return;
            SharedPreferences sp = context.getSharedPreferences("stranger", Context.MODE_PRIVATE);
            lastPullTime = sp.getLong("stranger_last_pull_time", 0);
            if(forceCheck){
                // Within 14400000 ms (four hours) of the last full pull only the persisted
                // unpulled numbers are retried. Example: a pull three hours ago gives a retry, and
                // one five hours ago gives a full repull.
                if(System.currentTimeMillis() - lastPullTime < 14400000L){
                    Set<String> unPulledPb = SyncRecordStorage.getInstance().getUnPulledPhoneNumbers();
                    if(unPulledPb != null && unPulledPb.size() > 0){
                        SdkLog.info("textone-contact", "Have unpulled phone numbers. size:" + unPulledPb.size());
                        pullAsync(unPulledPb);
                    }
                }else{
                    // With the flag enabled no repull is done here; periodicPullTask reruns this
                    // forced task after 1500 ms, so the check repeats while the last pull stays
                    // older than the window.
                    if(ContactPoolFlag.getEnabled()){
                    	ThreadHandlers.getOtherHandler().removeCallbacks(periodicPullTask);
                    	ThreadHandlers.getOtherHandler().postDelayed(periodicPullTask, STRANGER_REPULL_DELAY);
                    }else{
                        SdkLog.info("textone-contact", "StrangerPullerStranger data dirty. " +
                                "Repull all. Repull time period:14400000");

                        final Collection<String> allPhones = ContactsReader.getAllSubPhones(context);
                        synchronized (phoneTypes) {
                            // Cleared before the full repull so that stale type 51 entries do not
                            // make CheckPhoneTask skip numbers.
                            phoneTypes.clear();
                        }
                        pullAsync(allPhones);
                    }
                }
            }
        }
    }
}
