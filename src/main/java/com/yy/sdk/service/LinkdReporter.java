/*
 * Listens to link connection status and reports two things through ConfigHolder: how many seconds
 * a connection lasted, and whether the server sees this phone number online. Status 2 starts a
 * ConnectTimer and a repeating five-minute message on a private HandlerThread. Status 0 stops both
 * and reports the final duration. Each status 2 also starts a new ConsistencyReporter, which
 * queries the ad client, retries with doubling delays while the answer is offline, and reports
 * once.
 */
package com.yy.sdk.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.ad.AdClient;
import com.cmcm.request.IOnlineStatusListener;
import com.cmcm.client.ClientService;
import com.cmcm.util.ConfigHolder;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.SdkLog;

import sg.bigo.svcapi.linkd.LinkdConnStatListener;
import sg.bigo.svcapi.linkd.LinkdManager;
import sg.bigo.svcapi.network.LinkdAddress;

public class LinkdReporter implements LinkdConnStatListener {

    private LinkdManager linkd;
    private Handler handler;
    private YYClient accountProvider;
    private ConnectTimer connectTimer = new ConnectTimer();

    public LinkdReporter(LinkdManager linkd, YYClient accountProvider) {
        HandlerThread ht = new HandlerThread("linkd_report");
        ht.start();
        // Message 1 is the periodic duration report. Retry runnables from ConsistencyReporter are
        // posted to this same handler, so both run on the linkd_report thread.
        handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // 间隔5分钟再上报一次
                    connectTimer.stop();
                    connectTimer.start();
                    sendEmptyMessageDelayed(1, 5 * 60 * 1000);
                }
            }
        };
        this.linkd = linkd;
        this.accountProvider = accountProvider;
    }

    @Override
    public void onLinkdData(int stat, byte[] data) {

    }

    @Override
    public void onLinkdConnStat(int stat) {
        SdkLog.debug("LinkdReporter", "onLinkdConnStat : " + stat);
        if (stat == 2) {
            connectTimer.start();
            // Removing pending messages first keeps only one five-minute cycle running if status 2
            // arrives again while connected.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);
            // A fresh reporter per connection starts its retry count at zero, so its first query
            // waits 1000 ms.
            new ConsistencyReporter().scheduleRetry();
        } else if ( stat == 0) {
            handler.removeMessages(1);
            connectTimer.stop();
        }
    }

    // 登录一致性上报
    private class ConsistencyReporter {
        /**
         * Incremented before each wait. It drives both the backoff delay and the cutoff after six
         * queries.
         */
        private int retryCount;             // 重试次数
        private String phoneNumber;

        public ConsistencyReporter() {
            ClientService service = (ClientService) accountProvider.getPushChannel();
            if (service != null) {
                phoneNumber = service.getPhoneNumber();
                SdkLog.debug("LinkdReporter", "phoneNo = " + phoneNumber);
                // A leading plus sign is removed, e.g. "+123" becomes "123". An empty or null
                // number makes every later query a no-op.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.charAt(0) == '+') {
                    phoneNumber = phoneNumber.substring(1);
                }
            }
        }

        // 按当前重试次数计算等待时间(毫秒), 每次翻倍
        private int computeBackoff() {
            if (retryCount - 1 == 0) {
                return 1000;
            }
            return (int) (1000 * Math.pow(2, retryCount-1));
        }

        // 调度getOnlineStatus重试, 超过6次则上报不一致
        public void scheduleRetry() {
            // Example: the seventh call finds retryCount at 7, skips the query and reports
            // inconsistency. Calls one to six each schedule one query.
            retryCount++;
            int jitter = computeBackoff();
            if (retryCount > 6) {
                reportResult(false);
            } else {
                SdkLog.debug("LinkdReporter","reportOnlineConsistency retry = " + retryCount);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryOnlineStatus();
                    }
                }, jitter);
            }
        }

        // 询问服务器一致性
        private void queryOnlineStatus() {
            // The service and ad client are fetched again on each query. If either is null, or the
            // number is empty, the query is dropped with no retry and no report.
            ClientService service = (ClientService) accountProvider.getPushChannel();
            if (service == null) {
                return;
            }

            AdClient adClient = (AdClient) service.getAdService();
            if (adClient == null) {
                return;
            }

            if (!TextUtils.isEmpty(phoneNumber)) {
                try {
                    SdkLog.debug("LinkdReporter", "getOnlineStatus");
                    adClient.setSpecialCallback(phoneNumber, new IOnlineStatusListener() {
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onStatusChanged(int uid, boolean isOnline) throws RemoteException {
                            // Answers arriving after the connection state is no longer 2 are
                            // ignored, which ends this reporter's chain.
                            if (linkd.getConnState() != 2) {
                                return;
                            }

                            if (isOnline) {
                                reportResult(true);
                            } else {
                                // Offline answers loop back through scheduleRetry, so the chain
                                // stops at the first online answer or after six offline ones.
                                scheduleRetry();
                            }
                        }

                        @Override
                        public void onFailure(int uid) throws RemoteException {
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        private void reportResult(boolean isConsistent) {
            LinkdAddress addr = linkd.getLinkdAddress();
            StringBuilder builder = new StringBuilder();
            if (addr != null) {
                if (addr.tcpAddress != null) {
                    builder.append("tcpAddress:").append(addr.tcpAddress.toString());
                }

                if (addr.udpAddress1 != null) {
                    builder.append(",udpLiAddress:").append(addr.udpAddress1.toString());
                }

                if (addr.udpAddress2 != null) {
                    builder.append(", udp2Address:").append(addr.udpAddress2.toString());
                }
            }
            if (builder.length() == 0) {
                builder.append("none");
            }

            SdkLog.debug("LinkdReporter", "report: isConsistent = " + isConsistent + ", address = " + builder.toString() + ", costTime = " + computeBackoff());
            // The last argument is the backoff for the current retry count, e.g. 4000 after an
            // online answer to the third query.
            ConfigHolder.getInstance().notifyBooleanText(isConsistent, builder.toString(), computeBackoff());
        }
    }

    // linkd在线时间上报
    private class ConnectTimer {
        private long startTime;
        private boolean connected;

        public void start() {
            startTime = SystemClock.elapsedRealtime();
            connected = true;
        }
        
        public void stop() {
            if (connected) {
                // Integer division truncates, so 125,900 ms of connection reports 125.
                long sessionTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
                SdkLog.debug("LinkdReporter", "duration = " + sessionTime);
                startTime = SystemClock.elapsedRealtime();
                ConfigHolder.getInstance().notifyInt((int) sessionTime);
                connected = false;
            }
        }
    }
}
