package com.cmcm.dmc.sdk.adid;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;

import com.cmcm.dmc.sdk.runtime.AppPermissions;
import com.cmcm.dmc.sdk.runtime.Logger2;
import com.cmcm.dmc.sdk.runtime.Prefs;
import com.cmcm.dmc.sdk.runtime.SdkConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends one report at a time. Reports that arrive during a send wait in pendingReports, and failed
 * or offline reports go to ReportCache.
 */
public class RealtimeReporter {
    private static final String TAG = RealtimeReporter.class.getSimpleName();
    private ReportUploader sender;
    //上报进行中时排队等待的数据
    private List<ReportData> pendingReports;
    //是否正在report中
    private AtomicBoolean reporting;
    private Context mContext;
    private File cacheDir;
    private Handler mHandler;
    private boolean initialized = false;

    /** Most characters of stored reports sent in one file. */
    private static final int CACHED_BATCH_SIZE = 64 * 1024;

    private class ReportSendCallback implements ReportCache.UploadCallback {
        private File tempFile;
        private ReportData report;
        /** The guids of the stored reports in the file, when it holds those. */
        private List<String> cachedGuids;

        private void clear() {
            if (tempFile != null) {
                boolean isDel = tempFile.delete();
                if (!isDel) {
                    Logger2.debug(TAG, "failed to delete the temp file");
                }
                tempFile = null;
            }
        }

        public void send(File file, ReportData report) {
            this.report = report;
            this.tempFile = file;
            // Set before posting, so report() calls made meanwhile queue instead of starting a
            // second upload.
            reporting.set(true);
            sender.postFile(SdkConfig.getInstance().getServerUrl(), file, this);
        }

        public void sendCached(File file, List<String> guids) {
            this.cachedGuids = guids;
            this.tempFile = file;
            reporting.set(true);
            sender.postFile(SdkConfig.getInstance().getServerUrl(), file, this);
        }

        @Override
        public void onUploadFinished(boolean success) {
            // The temp file is deleted whatever the outcome. A failed report is stored again from
            // the in-memory object, not from the file.
            clear();
            if (success) {
                //change the sequence number
                int number = Prefs.getInstance().getInt("report_sequence");
                // The sequence counter advances only on success.
                Prefs.getInstance().edit().putInt("report_sequence", ++number).apply();
                if (cachedGuids != null) {
                    ReportCache.getInstance().delete(cachedGuids);
                }
                Logger2.debug(TAG, "report success\n " + (report != null ? report : cachedGuids));
            } else if (report != null) {
                Logger2.debug(TAG, "report error, insert into database\n " + report.toString());
                //insert into db
                storeReport(report);
            }
            // The next pending report is sent from inside this callback. The reporting flag is
            // cleared only when the queue is empty, so it stays true across the whole chain. Once
            // a report went through, the stored ones follow.
            synchronized (pendingReports) {
                if (pendingReports.size() > 0) {
                    ReportData pendingReport = pendingReports.remove(0);
                    sendReport(pendingReport);
                } else if (success && report != null && sendCachedReports()) {
                    Logger2.debug(TAG, "sending stored reports");
                } else {
                    reporting.set(false);
                    Logger2.debug(TAG, "report end\n ");
                }
            }
        }
    }

    private static volatile RealtimeReporter instance;

    private RealtimeReporter() {
    }

    public static RealtimeReporter getInstance() {
        if (instance == null) {
            synchronized (RealtimeReporter.class) {
                if (instance == null) {
                    instance = new RealtimeReporter();
                }
            }
        }
        return instance;
    }

    private File tempFileFor(int position) {
        return new File(cacheDir, TAG + "_" + position + ".tmp");
    }

    // send the report
    private void sendReport(ReportData report) {
        Logger2.debug(TAG, "begin report \n" + report.toString());
        // Every send reuses the same file name, so the file must be rewritten each time. This
        // relies on only one send being in flight.
        File file = tempFileFor(50);
        //每次都必须更新该文件
        sender.writeEventReport(report, file);
        new ReportSendCallback().send(file, report);
    }

    // send the stored reports in one file; false when there are none
    private boolean sendCachedReports() {
        File file = tempFileFor(51);
        List<String> guids;
        Cursor cursor = null;
        try {
            cursor = ReportCache.getInstance().getDatabase().query(ReportCache.TABLE, null, null, null, null, null, "timestamp");
            if (cursor.getCount() == 0) {
                return false;
            }
            guids = sender.writeCursorRecords(cursor, file, CACHED_BATCH_SIZE);
        } catch (Exception e) {
            Logger2.debug(TAG, "reading stored reports failed " + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        new ReportSendCallback().sendCached(file, guids);
        return true;
    }

    // store
    private void storeReport(ReportData report) {
        ReportCache.getInstance().insert(report);
    }

    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread(TAG + "_thread");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    //flush all the pending report data into database
    private void flushPendingReports() {
        synchronized (pendingReports) {
            if (pendingReports.size() > 0) {
                for (Iterator<ReportData> it = pendingReports.iterator(); it.hasNext(); ) {
                    ReportData pendingReport = it.next();
                    storeReport(pendingReport);
                    it.remove();
                }
            }
        }
    }

    /**
     * Only the first call takes effect; a later context or cacheDir is ignored.
     */
    public void init(Context context, File cacheDir) {
        if (initialized) {
            return;
        }
        mContext = context;
        reporting = new AtomicBoolean(false);
        this.pendingReports = new ArrayList<ReportData>();
        this.cacheDir = cacheDir;
        //启动一个新的HandlerThread和Handler
        startWorkerThread();
        sender = new ReportUploader(mContext, mHandler);
        this.initialized = true;
    }

    public void report(ReportData report) {
        if (!initialized) {
            Logger2.debug(TAG, "realtimeReporter is not init");
            return;
        }
        if (report == null) {
            Logger2.debug(TAG, "report data is null");
            return;
        }
        //当前无网络可用
        if (!AppPermissions.isNetworkAvailable(mContext)) {
            Logger2.debug(TAG, "net work is unavailable");
            // With no network, this report and everything already queued go to the cache instead
            // of waiting.
            storeReport(report);
            flushPendingReports();
            return;
        }

        // Queued here and sent from the callback once the current send finishes. The flag is read
        // under the same lock that the send sets it in and the callback clears it in, so two
        // callers cannot both start a send and a report is not queued after the queue was drained.
        synchronized (pendingReports) {
            if (reporting.get()) {//当前正在上报
                pendingReports.add(report);
            } else {
                sendReport(report);
            }
        }
    }

    // batch data report
    public void reportBatch(List reportList) {
        if (!initialized) {
            Logger2.debug(TAG, "realtimeReporter is not init");
            return;
        }
        sender.setReceiverOn(reportList);
    }
}
