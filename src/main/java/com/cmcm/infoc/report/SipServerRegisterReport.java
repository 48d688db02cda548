/*
 * Reports SIP server registration failures. When the failure came from domain 2 on network types 1
 * to 4, a background thread first probes a fixed external host and the configured SIP servers,
 * then sends the result. Otherwise the record is sent at once with both reachability states set to
 * 3. The reachability bytes are 1 for reachable, 2 for not reachable and 3 for not checked.
 */
package com.cmcm.infoc.report;

import android.text.TextUtils;

import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.iheima.MyApplication;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;

public class SipServerRegisterReport extends InfocBaseTable {
    private static final String sipServerRegisterTableName = TableConstants.tablePrefix + "sipserver_register";

    private SipServerRegisterReport() {
        setName(sipServerRegisterTableName);
    }

    @Override
    protected void putUptime() {
    }

    public static void reportRegister(int failFrom, int failCode, String failName, int failCount, String ipAddress) {
        // The network type is read once here and passed through, so the thread reports the type
        // from the time of the call.
        int netType = NetworkUtils.getNetworkType(MyApplication.getAppContext());
        if (failFrom == 2 && (netType == 2 || netType == 3 || netType == 4 || netType == 1)) {
            checkReachabilityAndReport(failFrom, failCode, failName, failCount, ipAddress, netType);
        } else {
            sendRegisterReport(failFrom, failCode, failName, failCount, ipAddress, netType, (byte) 3, (byte) 3);
        }
    }

    /**
     * Shared by both paths; only the two state bytes differ between them.
     */
    private static void sendRegisterReport(int failFrom, int failCode, String failName, int failCount,
                                           String ipAddress, int netType, byte socketState, byte netState) {
        SipServerRegisterReport report = new SipServerRegisterReport();
        report.putInt("uptime2", (int) (System.currentTimeMillis() / 1000L));
        report.putInt("fail_reason", failCode);
        // Null or empty names become empty, and names over 48 characters keep their first 48.
        if (TextUtils.isEmpty(failName)) {
            failName = "";
        } else if (failName.length() > 48) {
            failName = failName.substring(0, 48);
        }
        report.putString("fail_name", failName);
        report.putInt("network_type", netType);
        report.putInt("fail_domain", failFrom);
        report.putInt("retries", failCount);
        report.putByte("socket_state", socketState);
        report.putByte("server_net_state", netState);
        report.putString("remote_address", ipAddress);
        byte version = 0x01;
        report.putByte("version", version);
        report.report();
    }

    private static void checkReachabilityAndReport(final int failFrom, final int failCode, final String failName,
                                                   final int failCount, final String ipAddress, final int netType) {
        // A new thread per call keeps the blocking probes off the caller's thread; the record is
        // sent from that thread.
        new Thread() {
            @Override
            public void run() {
                boolean isSocketReachable = false;
                boolean isServerReachable = false;

                try {
                    // Probes port 53 with a timeout argument of 1000; an exception leaves the flag
                    // false and the report still goes out.
                    isSocketReachable = NetworkUtils.isHostReachable("8.8.8.8", 53, 1000);
                    SdkLog.warn("textone-network", "InfocSipServerRegister isSocketReachable: " + isSocketReachable);
                } catch (Exception e) {
                    SdkLog.warn("textone-network", "InfocSipServerRegister get socket reachable fail：", e);
                }

                try {
                    // Tries each server on port 5061 in list order and stops at the first one that
                    // answers; an empty list leaves the flag false.
                    ArrayList<String> serverAddresses = getServerAddresses();
                    if (!serverAddresses.isEmpty()) {
                        for (int i = 0; i < serverAddresses.size(); i++) {
                            isServerReachable = NetworkUtils.isHostReachable(serverAddresses.get(i), 5061, 1000);
                            if (isServerReachable) {
                                break;
                            }
                        }
                    }
                    SdkLog.warn("textone-network", "InfocSipServerRegister isServerReachable: " + isServerReachable);
                } catch (Exception e) {
                    SdkLog.warn("textone-network", "InfocSipServerRegister get server reachable fail：", e);
                }

                sendRegisterReport(failFrom, failCode, failName, failCount, ipAddress, netType, isSocketReachable ? (byte) 1 : (byte) 2, isServerReachable ? (byte) 1 : (byte) 2);
            }
        }.start();
    }

    /**
     * Splits the configured list on semicolons, skips empty entries and drops the part from the
     * last colon on. Example: host1:5060;;host2 gives host1 and host2. An entry whose only colon
     * comes first, as :5060, is kept whole because the index is 0.
     */
    private static ArrayList<String> getServerAddresses(){
        ArrayList<String> serverAddresses = new ArrayList<String>();
        String servers = SyncSettings.getWhatscallSipIplist();
        if(!TextUtils.isEmpty(servers)){
            String[] serverAddress = servers.split(";");
            for(int i=0;i<serverAddress.length;i++){
                String server = serverAddress[i];
                if(!TextUtils.isEmpty(server)){
                    int lastColonIndex = server.lastIndexOf(':');
                    if(lastColonIndex>0){
                        server = server.substring(0, lastColonIndex);
                    }
                    serverAddresses.add(server);
                }
            }
        }
        return serverAddresses;
    }
}
