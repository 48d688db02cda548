/*
 * Listens for a report broadcast and, on request, gathers environment, network, address, route,
 * LBS and account network data into one text file in the app's cache directory. The static
 * receiver starts a background report only when the broadcast carries non-empty EXTRA text and no
 * report is running. The volatile reporting flag is set before the work is queued and cleared once
 * the file write finishes or fails, so broadcasts that arrive in between are dropped. register
 * must be called before any broadcast is received.
 */
package com.yy.yymeet.diagnostic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.util.ThreadPoolUtil;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.sdk.util.AppUtil;

import java.io.File;

public class NetworkStatsReporter {
    private static volatile boolean reporting = false;
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A null action throws here; the exception is caught and the broadcast is ignored.
                if (action.equals("net.call2me.action.REPORT_NETWORK_STATISTIC")) {
                    String extra = intent.getStringExtra("EXTRA");
                    if (!TextUtils.isEmpty(extra) && !reporting) {
                        reporting = true;
                        report(context, extra);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.call2me.action.REPORT_NETWORK_STATISTIC");

        try {
            // From Android 13 a runtime receiver must declare whether it is exported, and
            // NOT_EXPORTED keeps out broadcasts from other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void report(final Context context, final String extra) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sections are appended in a fixed order, each under its own heading, with
                    // "END" as the last line.
                    StringBuilder b = new StringBuilder();

                    b.append("\nExtra:\n");
                    b.append(extra).append("\n");

                    b.append("\nEnvironmentInfo:\n");
                    b.append(EnvironmentInfoCollector.collect(context));
                    b.append("\nNetworkInfo:\n");
                    b.append(NetworkStateInfo.getNetworkInfo(context));
                    b.append("\nLocalIpAddress:\n");
                    b.append(NetworkAddressInfo.getLocalIpAddress());
                    b.append("\nEthernetIPInfo:\n");
                    b.append(NetworkAddressInfo.getEthernetIpInfo());
                    b.append("\nHostsInfo:\n");
                    b.append(NetworkAddressInfo.getHostsInfo());
                    b.append("\nRouteInfo:\n");
                    b.append(RouteInfoCollector.collectRouteInfo());
                    b.append("\nLBSInfo:\n");
                    b.append(LbsInfoCollector.collectLbsInfo());
                    b.append("\nNetworkData:\n");
                    b.append(AccountOutlets.getNetworkData());

                    b.append("\nEND\n");

                    String logName = AppUtil.generateFileName(context, "network");
                    File cacheFile = new File(context.getCacheDir().getPath(), logName);
                    AppUtil.writeFile(context, cacheFile, null, b.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // This runs after the catch, so a failed report still lets the next broadcast
                // start a new one.
                reporting = false;
            }
        });
    }
}
