package com.yy.iheima.fgservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.yy.iheima.contacts.SyncRecord;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

/**
 * App-process service that runs the background work of a signed-in session: contact sync with
 * the server, import of the system call log, and fetching server config. Each request arrives as
 * an intent action; the work runs on the daemon thread, one request after another.
 */
public class FgWorkService extends Service {
    private static final String TAG = "FgWorkService";

    static final String ACTION_START_WORK = "net.call2me.fgservice.START_WORK";
    static final String ACTION_FULL_SYNC = "net.call2me.fgservice.FULL_SYNC";
    static final String ACTION_DELTA_SYNC = "net.call2me.fgservice.DELTA_SYNC";
    static final String ACTION_DIRTY_CHECK = "net.call2me.fgservice.DIRTY_CHECK";
    static final String EXTRA_FROM_REGIST = "from_regist";
    static final String EXTRA_FORCE = "force";

    private ContactSyncManager syncManager;

    public static void startWork(Context context, boolean fromRegist) {
        context.startService(new Intent(context, FgWorkService.class).setAction(ACTION_START_WORK)
                .putExtra(EXTRA_FROM_REGIST, fromRegist));
    }

    public static void requestYyFullSync(Context context) {
        context.startService(new Intent(context, FgWorkService.class).setAction(ACTION_FULL_SYNC));
    }

    public static void requestYyDeltaSync(Context context) {
        context.startService(new Intent(context, FgWorkService.class).setAction(ACTION_DELTA_SYNC));
    }

    public static void requestContactDirtyCheck(Context context, boolean force) {
        context.startService(new Intent(context, FgWorkService.class).setAction(ACTION_DIRTY_CHECK)
                .putExtra(EXTRA_FORCE, force));
    }

    /** Forgets what was synced, so the next sync sends the whole phonebook again. */
    public static void resetYyMeetSync(Context context) {
        SyncRecord record = new SyncRecord(context);
        record.clear();
        record.save();
    }

    /** Forgets when the server sync flag was last asked for, so the next check asks again. */
    public static void resetCmcmSync(Context context) {
        context.getSharedPreferences("contact_sync", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        syncManager = new ContactSyncManager(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        final String action = intent.getAction();
        SdkLog.info(TAG, "onStartCommand " + action);
        Handler handler = ThreadHandlers.getDaemonHandler();
        if (ACTION_START_WORK.equals(action)) {
            final boolean fromRegist = intent.getBooleanExtra(EXTRA_FROM_REGIST, false);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = getApplicationContext();
                    syncManager.scheduleSyncFlagCheck();
                    syncManager.scheduleDirtyCheck(fromRegist);
                    SysCallLogImporter.importSysCallLogs(context, null);
                    ServerConfigFetcher fetcher = new ServerConfigFetcher(context);
                    fetcher.fetchBuiltinPhones();
                    fetcher.fetchOfficialAccounts(fromRegist);
                    SdkUpdateChecker.checkSdkUpdate(context);
                }
            });
        } else if (ACTION_FULL_SYNC.equals(action)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    syncManager.fullUpdate(false);
                }
            });
        } else if (ACTION_DELTA_SYNC.equals(action)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    syncManager.deltaUpdate();
                }
            });
        } else if (ACTION_DIRTY_CHECK.equals(action)) {
            syncManager.scheduleDirtyCheck(intent.getBooleanExtra(EXTRA_FORCE, false));
        }
        return START_NOT_STICKY;
    }
}
