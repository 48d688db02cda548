/*
 * Collects a snapshot of the linkd connection, SIP registration, network and power state and
 * writes it as one row to the linkd_state table. report works out a SIP check code and decides
 * whether to probe reachability. When probing is skipped it sends at once with socket and server
 * states 3; otherwise checkNetworkAndReport runs both probes on a new thread and then calls
 * sendReport. sendReport limits hourly rows using two timestamps stored in ServicePrefs, which it
 * reads before building the row and updates after sending.
 */
package com.cmcm.infoc.report;

import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.cmcm.xiaohao.been.NumberInfo;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.ServicePrefs;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;

import org.pjsip.pjsua2.app.PjSipManager;

import sg.bigo.svcapi.linkd.LinkdClient;
import sg.bigo.svcapi.network.LinkdAddress;

public class LinkdStateReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "linkd_state");

    public LinkdStateReport() {
        setName(reportPath);
    }

    /**
     * linkdState and reportType are copied straight into the row; reportType 1 marks an hourly
     * report, which sendReport limits to once an hour.
     */
    public static void report(byte linkdState, LinkdClient linkd, byte reportType) {
        byte sip_state;
        int networkType = NetworkUtils.getNetworkType(MyApplication.getAppContext());
        // sip_state is 1 only when the user is logged in, a number is set and the number's status
        // equals NORMAL; in every other case it is 0.
        if (SyncSettings.isLogout() || TextUtils.isEmpty(SyncSettings.getNumber()) || SyncSettings.getNumberStatus() != NumberInfo.NumberStatus.NORMAL.getStatusValue()) {
            sip_state = (byte) 0;
        } else {
            sip_state = (byte) 1;
        }
        PjSipManager sipManager = PjSipManager.getInstance();
        // checkFirst stays 2 when sip_state is 0, becomes 10 when the SIP IP list is empty, and
        // otherwise takes the manager's exact registration test result. Only a result of 0 allows
        // the probe.
        byte checkFirst = (byte) 2;
        if (sip_state != (byte) 0) {
            if (TextUtils.isEmpty(SyncSettings.getWhatscallSipIplist())) {
                checkFirst = (byte) 10;
            } else {
                checkFirst = sipManager.exactTestRegisteredStatus();
            }
        }
        // Reachability is only probed when SIP is registered and a network is available
        if (TextUtils.isEmpty(SyncSettings.getWhatscallSipIplist()) || checkFirst != (byte) 0 || !(networkType == 2 || networkType == 3 || networkType == 4 || networkType == 1)) {
            // Skipped probe: socket and server are both reported as 3, which keeps these rows
            // apart from probe results 1 (reachable) and 2 (unreachable). A network type outside 1
            // to 4 also leads here.
            sendReport(linkdState, linkd, reportType, (byte) 3, (byte) 3, checkFirst);
        } else {
            // The probe runs asynchronously, so report returns before the row is written from the
            // background thread.
            checkNetworkAndReport(linkdState, linkd, reportType, checkFirst);
        }
    }

    /**
     * Both stored send times are read before the throttle check, so the row records the previous
     * send. Example: an hourly call at now=10000 with last_report_time_per_hour=7000 gives a gap
     * of 3000, which is below 3600, so nothing is sent or stored; a call at now=10600 does send.
     */
    private static void sendReport(byte linkdState, LinkdClient linkd, byte reportType, byte socketState, byte serverState, byte regStatus) {
        int last_report_time = ServicePrefs.getInt("last_report_time", 0);
        int last_report_time_per_hour = ServicePrefs.getInt("last_report_time_per_hour", 0);
        // Epoch seconds cast to int, the same unit as the stored timestamps it is compared with.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Hourly reports are sent at most once per hour
        if (reportType != (byte) 1 || now - last_report_time_per_hour >= 3600) {
            int i;
            int network_type = NetworkUtils.getNetworkType(MyApplication.getAppContext());
            // A null result (no client or no address) or an empty one becomes the literal None, so
            // the address column always has text.
            String ipStr = describeAddresses(linkd);
            if (TextUtils.isEmpty(ipStr)) {
                ipStr = "None";
            }
            LinkdStateReport linkdStateReport = new LinkdStateReport();
            linkdStateReport.putByte("version", (byte) 5);
            // sip_type is 1 when a SIP IP list is configured and 2 when it is empty; i only
            // carries that emptiness test.
            byte b2 = (byte) 2;
            if (TextUtils.isEmpty(SyncSettings.getWhatscallSipIplist())) {
                i = 0;
            } else {
                i = 1;
            }
            if (i != 0) {
                b2 = (byte) 1;
            }
            linkdStateReport.putInt("sip_type", b2);
            linkdStateReport.putInt("cm_sip_fail_code", SyncSettings.getSipLastConnectState());
            linkdStateReport.putString("cm_sip_address", "");
            linkdStateReport.putByte("socket_state", socketState);
            linkdStateReport.putString("sub_number", SyncSettings.getNumber());
            linkdStateReport.putInt("cur_net_state", network_type);
            linkdStateReport.putString("network_type_name", NetworkUtils.getNetworkTypeName(MyApplication.getAppContext()));
            // Both screen_state and ignore_battery start from this base of 1 or 2, taken from the
            // device connectivity check. Later steps may OR in bit 4, which turns 1 into 5 and 2
            // into 6.
            byte ignore_battery = DeviceInfo.isConnected(MyApplication.getAppContext()) ? (byte) 1 : (byte) 2;
            byte screen_state = ignore_battery;
            PowerManager pm;
            // On API 23 and above, screen_state gets bit 4 while the device is in idle (doze)
            // mode. On older versions, or when PowerManager is null, it keeps the base value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pm = (PowerManager) MyApplication.getApplication().getSystemService("power");
                if (pm != null) {
                    if (pm.isDeviceIdleMode()) {
                        screen_state = (byte) (ignore_battery | 4);
                    } else {
                        screen_state = ignore_battery;
                    }
                }
            }
            // ignore_battery gets bit 4 when this package is exempt from battery optimizations.
            // This check also needs API 23 or above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pm = (PowerManager) MyApplication.getApplication().getSystemService("power");
                if (pm != null && pm.isIgnoringBatteryOptimizations(MyApplication.getApplication().getPackageName())) {
                    ignore_battery = (byte) (ignore_battery | 4);
                }
            }
            linkdStateReport.putByte("screen_state", screen_state);
            linkdStateReport.putByte("ignore_battery", ignore_battery);
            linkdStateReport.putByte("server_net_state", serverState);
            linkdStateReport.putByte("linkd_state", linkdState);
            linkdStateReport.putString("linkd_address", ipStr);
            linkdStateReport.putByte("sip_state", (byte) 0);
            linkdStateReport.putByte("ip_state", (byte) 1);
            linkdStateReport.putByte("cm_sip_state", regStatus);
            linkdStateReport.putInt("last_report_time", last_report_time);
            if (reportType == (byte) 1) {
                linkdStateReport.putInt("last_report_time", last_report_time_per_hour);
            }
            linkdStateReport.putInt("cur_report_time", now);
            linkdStateReport.putByte("report_type", reportType);
            linkdStateReport.report();
            // Every sent row updates last_report_time. Only hourly rows move the hourly timestamp
            // forward, so other report types never delay the next hourly one.
            ServicePrefs.putInt("last_report_time", now);
            if (reportType == (byte) 1) {
                ServicePrefs.putInt("last_report_time_per_hour", now);
            }
        }
    }

    /**
     * Builds text such as "tcp:X, upd1:Y, upd2:Z" from whichever addresses are non-null. It
     * returns null when the client or its address is null, and an empty string when all three
     * addresses are null. Without a TCP address the text starts with ", upd1:".
     */
    private static String describeAddresses(LinkdClient linkd) {
        if (linkd == null) {
            return null;
        }
        LinkdAddress address = linkd.getLinkdAddress();
        if (address == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (address.tcpAddress != null) {
            sb.append("tcp:").append(address.tcpAddress.toString());
        }
        if (address.udpAddress1 != null) {
            sb.append(", upd1:").append(address.udpAddress1);
        }
        if (address.udpAddress2 != null) {
            sb.append(", upd2:").append(address.udpAddress2);
        }
        return sb.toString();
    }

    /**
     * The parameters are final so the anonymous thread can capture them. If either probe throws,
     * the error is logged and that flag stays false, so the row is still sent with state 2 for the
     * failed check.
     */
    private static void checkNetworkAndReport(final byte linkdState, final LinkdClient linkd, final byte reportType, final byte cm_sip_status) {
        new Thread() {
            @Override
            public void run() {
                boolean isSocketReachable = false;
                try {
                    // Socket check: probes a fixed public host on port 53 with a timeout argument
                    // of 1000.
                    isSocketReachable = NetworkUtils.isHostReachable("8.8.8.8", 53, 1000);
                    SdkLog.warn("textone-network", "isSocketReachable: " + isSocketReachable);
                } catch (Exception e) {
                    SdkLog.error("textone-network", "get socket reachable fail：", e);
                }
                boolean isServerReachable = false;
                try {
                    // Tries each configured SIP host on port 5061 in list order and stops at the
                    // first reachable one. An empty list leaves the flag false.
                    ArrayList<String> serverHosts = LinkdStateReport.getServerHosts();
                    if (!serverHosts.isEmpty()) {
                        for (int i = 0; i < serverHosts.size(); i++) {
                            isServerReachable = NetworkUtils.isHostReachable(serverHosts.get(i), 5061, 1000);
                            if (isServerReachable) {
                                break;
                            }
                        }
                    }
                    SdkLog.warn("textone-network", "isServerReachable: " + isServerReachable);
                } catch (Exception e2) {
                    SdkLog.error("textone-network", "get server reachable fail：", e2);
                }
                byte socketState = isSocketReachable ? (byte) 1 : (byte) 2;
                byte serverState = isServerReachable ? (byte) 1 : (byte) 2;
                LinkdStateReport.sendReport(linkdState, linkd, reportType, socketState, serverState, cm_sip_status);
            }
        }.start();
    }

    /**
     * Splits the SIP IP list on semicolons and skips empty entries; for example "a:5061;;b" gives
     * [a, b]. An entry with no colon, or whose only colon is at index 0, is kept whole. A null or
     * empty list gives an empty result.
     */
    private static ArrayList<String> getServerHosts() {
        ArrayList<String> hosts = new ArrayList();
        String sipIpList = SyncSettings.getWhatscallSipIplist();
        if (!TextUtils.isEmpty(sipIpList)) {
            String[] ipStrList = sipIpList.split(";");
            for (int i = 0; i < ipStrList.length; i++) {
                if (!TextUtils.isEmpty(ipStrList[i])) {
                    String ipStr = ipStrList[i];
                    // Strip the port part of "host:port"
                    int idx = ipStr.lastIndexOf(':');
                    if (idx > 0) {
                        hosts.add(ipStr.substring(0, idx));
                    } else {
                        hosts.add(ipStr);
                    }
                }
            }
        }
        return hosts;
    }

    /**
     * Always returns true, so this table is reported whatever gate the base class would otherwise
     * apply.
     */
    @Override
    protected boolean shouldReport() {
        return true;
    }

    @Override
    protected void putUptime() {
    }
}
