/*
 * Implements IStatManager by turning each stat object into a wire package and sending it through
 * the ConnStatsSender given to the constructor. One-to-one and group call stats can also be saved
 * to stores; reporting clears the store, and when the sender signals that stats are ready any
 * leftover record is sent as a crashed call and then cleared. IM stats belong to IMStatManager,
 * which registers itself here so flushImStats can start its check-and-report path.
 */
package com.yy.sdk.stat;

import android.content.Context;

import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.stat.ConnStatsHook;
import sg.bigo.svcapi.stat.ConnStatsSender;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

public class StatManager extends IStatManager.StatManagerStub {
    public static int CALL_STATS_URI = 0x01C8;

    public static int GAME_CENTER_STATS_URI = 0x04C8;


    public static int DIAL_STATS_URI = 0x05C8;
    public static int MISC_STATS_URI = 0x08C8;
    private static final int GROUP_CALL_STATS_URI = 512200;

    private Context context;

    private ConnStatsSender requestSender;
    /**
     * Consulted whenever the sender asks for connection stats; null until setStatListener is
     * called.
     */
    public ConnStatsListener statListener;

    private UserConfig appInfo;

    public IMStatManager imStatManager;
    private GroupCallStatStore groupCallStatStore;
    private CallStatStore callStatStore;
    private int seqId = 0;

    public StatManager(Context context, UserConfig appInfo, ConnStatsSender sender) {
        this.context = context;
        this.appInfo = appInfo;
        this.requestSender = sender;

        this.callStatStore = new CallStatStore(context);
        this.groupCallStatStore = new GroupCallStatStore(context);

        // Restoration is posted to the daemon handler rather than run inside the hook callback.
        requestSender.addHook(new ConnStatsHook() {
            @Override
            public void onStatsReady() {
                ThreadHandlers.getDaemonHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        restoreCrashedCallStat();
                        restoreCrashedGroupCallStat();
                    }
                });
            }

            @Override
            public void onReportConnStats() {
                // With no listener, or one whose shouldReport returns false, no connection stats
                // are sent.
                if (statListener != null && statListener.shouldReport()) {
                    statListener.sendConnStats();
                }
            }
        });
    }

    public void setImStatManager(IMStatManager imStatManager) {
        this.imStatManager = imStatManager;
    }

    public void setStatListener(ConnStatsListener listener) {
        this.statListener = listener;
    }

    /**
     * Sends a record that saveCallStat stored and no reportCallStat cleared, then clears the store
     * whether or not one was found.
     */
    private void restoreCrashedCallStat() {
        CallStat stat = callStatStore.load();
        if (stat != null) {
            OneToOneCallStatPkg pkg = new OneToOneCallStatPkg();
            pkg.fillFrom(stat);
            requestSender.send(pkg, OneToOneCallStatPkg.SERVICE_TAG, pkg.sequenceId);
            SdkLog.error("stat-manager", "loaded a crashed call record, ts=" + stat.timestamp + "\n" + stat);
        }
        callStatStore.clear();
    }

    private void restoreCrashedGroupCallStat() {
        GroupCallStat stat = groupCallStatStore.load();
        if (stat != null) {
            GroupCallStatPkg groupPkg = new GroupCallStatPkg();
            groupPkg.fillFrom(stat);

            // Uses the stat's own sequence id and the group URI, matching reportGroupCallStat.
            requestSender.send(groupPkg, GROUP_CALL_STATS_URI, stat.mSequence);
            SdkLog.error("stat-manager", "loaded a crashed group call record, ts=" + stat.loginStartTs + "\n" + stat);
        }
        groupCallStatStore.clear();
    }

    /**
     * Passes any marshallable request straight to the sender; IMStatManager sends its snapshot
     * through here.
     */
    public void sendRequest(Marshallable request, int service, int sequence) {
        requestSender.send(request, service, sequence);
    }

    @Override
    public synchronized void reportCallStat(CallStat stat) {
        OneToOneCallStatPkg pkg = new OneToOneCallStatPkg();
        pkg.fillFrom(stat);
        SdkLog.verbose("lorlator-call", pkg.toString());
        requestSender.send(pkg, OneToOneCallStatPkg.SERVICE_TAG, pkg.sequenceId);
        // Clearing after the send means the crash-restore path will not send this call again.
        callStatStore.clear();
    }

    @Override
    public void saveCallStat(CallStat stat) {
        // Stored so restoreCrashedCallStat can still send the record if reportCallStat never runs.
        callStatStore.save(stat);
    }

    @Override
    public synchronized int nextSeqId() {
        // The first call seeds from the current time truncated to int, then each call returns the
        // value and adds one; e.g. a seed of 5000 yields 5000, 5001, 5002. If the counter ever
        // holds 0 again, it is reseeded.
        if (seqId == 0)
            seqId = (int) System.currentTimeMillis();
        return seqId++;
    }

    @Override
    public synchronized void reportGroupCallStat(GroupCallStat stat) {
        GroupCallStatPkg groupPkg = new GroupCallStatPkg();
        groupPkg.fillFrom(stat);
        requestSender.send(groupPkg, GROUP_CALL_STATS_URI, stat.mSequence);
        groupCallStatStore.clear();
    }

    @Override
    public void saveGroupCallStat(GroupCallStat stat) {
        groupCallStatStore.save(stat);
    }

    @Override
    public synchronized void reportDialCallStat(DialCallStat stat) {
        SdkLog.debug("stat-manager", "sendDialCallStat " + stat.toString());
        DialCallStatPkg pkg = new DialCallStatPkg();
        pkg.fillFrom(stat);
        SdkLog.debug("stat-manager", "sendDialCallStat " + pkg.toString());
        requestSender.send(pkg, DialCallStatPkg.TYPE_DIAL, pkg.sequenceId);
    }

    @Override
    public synchronized void reportGameCenterStat(int type, int status, int time, int red, String subtype) {
        GameCenterStatPkg stats = new GameCenterStatPkg();

        stats.appId = appInfo.getAppId();
        stats.uid = appInfo.getUid();
        stats.seqId = nextSeqId();
        // type and status are narrowed to short, keeping only their low 16 bits.
        stats.type = (short) type;
        stats.status = (short) status;
        stats.red = red;
        stats.subtype = subtype;
        stats.time = time;
        stats.deviceInfo = AppUtil.getDeviceInfo(context);
        stats.clientVersion = AppConfig.getClientVersion(context);
        SdkLog.debug("stat-manager", "sendGameCenterStats " + stats.toString());
        requestSender.send(stats, GAME_CENTER_STATS_URI, stats.seqId);
    }

    @Override
    public void flushImStats() {
        // Does nothing before IMStatManager registers; the check result arrives on IMStatManager's
        // handler thread and starts a report only when 24 hours have passed.
        if (imStatManager != null) {
            imStatManager.checkReport(new IMStatManager.ReportCallback() {
                @Override
                public void onCheckResult(boolean shouldReport) {
                    if (shouldReport) {
                        imStatManager.reportStats();
                    }
                }
            });
        }
    }

}
