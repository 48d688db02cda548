/*
 * Decides when an activity row is due and sends it. Subclasses supply the table name, the stored
 * state, the server flag and the version. reportIfDue checks the stored last-report time and the
 * app version code. doReport then records the new time, sends the row and saves the current
 * version code. forceReport sends at once with pre_ver set to 0, and dispatchReport picks
 * ActiveReport2 or ActiveReport for that forced send.
 */
package com.cmcm.infoc.report;

import android.content.Context;

import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.util.DeviceInfoUtil;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.MyApplication;
import com.yy.sdk.synconfig.SyncSettings;

/**
 * 抽象的定时上报基类. 处理了定时上报的必要的条件和定时检查
 * 不同应用场景的上报由继承者实现
 * 经过继承扩展具备了定时上报的能力
 */
public abstract class BaseReport extends InfocBaseTable {

    /**
     * Per-report stored values, the last report time and the version code, created by the subclass
     * through createState.
     */
    private ActiveReportStore state = null;
    /**
     * Set only while forceReport runs, so that putUptime leaves the pre_ver of 0 in place instead
     * of writing the stored version.
     */
    boolean forced = false;
    private AdmobUserReport sender;

    /**
     * getReportName and createState are subclass overrides called here before the subclass
     * constructor body runs, so they must not rely on subclass instance fields.
     */
    public BaseReport () {
        super();
        setName(getReportName());
        state = createState();
        sender = new AdmobUserReport();
    }

    public void reportIfDue () {
        if (isReportDue(state.getLastReportTime())) {
            doReport();
            // Only non-server reports also trigger the user group report.
            if( !isServer() ) {
                sender.reportUserGroup();
            }
        }
    }

    public void forceReport() {
        forced = true;
        setPreVer(0);
        doReport();
        forced = false;
    }

    public static void dispatchReport(boolean isServer) {
        BaseReport report ;
        if( isServer ) {
            report = new ActiveReport2();
        } else {
            report = new ActiveReport();
        }
        report.forceReport();
    }

    @Override
    protected void putUptime() {
        if( !forced ){
            setPreVer(getPreVer());
        }
        // is_server is written as 0 when isServer() is true and as 1 when it is false.
        setIsServer(isServer() ? (byte)0 : (byte)1);
        if( isServer() ) {
            // Uses the live number status when the NumberManager has been created, and otherwise
            // falls back to the synced setting.
            putInt("rent_number", NumberManager.isCreated() ? NumberManager.getInstance().getNumberStatus().getStatusValue() : SyncSettings.getNumberStatus());
        } else {
            putInt("rent_number", SyncSettings.getNumberStatus());
        }
        putInt("version",getVersion() );
    }

    /**
     * The time is stored before report(), but the version is saved only after it. So pre_ver read
     * from state during the send still holds the previous version.
     */
    private void doReport () {
        long now = System.currentTimeMillis();
        state.setLastReportTime(now);
        report();
        int curr = DeviceInfoUtil.getVersionCode(MyApplication.getAppContext());
        state.setVersion(curr);
    }

    private void setPreVer(int ver) {
        putInt("pre_ver", ver);
    }

    private void setIsServer(byte isServer){
        putByte("is_server", isServer);
    }

    /**
     * A last time of 0 or less counts as never reported and is treated as expired. Example: last
     * at 10:00 and now 11:59 gives 7,140,000 ms, which is below 7,200,000, so it is not expired;
     * at 12:00 it is.
     */
    private boolean isExpired (long last) {
        if ( last > 0 ) {
            long now = System.currentTimeMillis();
            // default 2 hours
            long timeFilter = 2 * 60*60*1000;
            return now - last >= timeFilter;
        }
        return true;
    }

    private static boolean canReport () {
        Context context = MyApplication.getAppContext();
        return NetworkUtils.isNetworkAvailable(context);
    }

    private boolean isVersionChanged () {
        int last = state.getVersion();
        int curr = DeviceInfoUtil.getVersionCode(MyApplication.getAppContext());
        return curr != last;
    }

    /**
     * Due when the version code changed or two hours have passed, and only if the network is
     * available. The network is checked only when one of those two conditions holds.
     */
    private boolean isReportDue (long last) {
        boolean shouldReport = false;
        if( isVersionChanged() ) {
            shouldReport = canReport();
        } else if( isExpired(last) ) {
            shouldReport = canReport();
        }

        return shouldReport;
    }

    private int getPreVer() {
        return state.getVersion();
    }

    @Override
    protected boolean shouldReport() {
        return true;
    }


    abstract protected String getReportName ();
    abstract protected ActiveReportStore createState ();
    abstract protected boolean isServer ();
    abstract protected int getVersion ();
}
