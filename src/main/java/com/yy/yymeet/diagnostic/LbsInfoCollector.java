/*
 * Resolves a fixed set of host names and addresses and lists the results under labelled headings,
 * one address per line, for the diagnostic report.
 */
package com.yy.yymeet.diagnostic;

import java.net.InetAddress;
import java.net.UnknownHostException;

class LbsInfoCollector {

    private static final Short[] ports = new Short[]{14001, 15001, 16001, 120};

    public static String collectLbsInfo() {

        StringBuilder b = new StringBuilder();
        InetAddress[] addrArr = resolveHosts("lbs.example");
        // Each heading is written even when its lookup failed, so the report shows which targets
        // resolved. The order of the headings here is their order in the report.
        b.append(formatAddresses("LBS", addrArr)).
                append(formatAddresses("US2_LBS", resolveHosts("203.0.113.10"))).
                append(formatAddresses("SG_LBS", resolveHosts("203.0.113.11"))).
                append(formatAddresses("HARDCODE_LBS", resolveHosts("203.0.113.12"))).
                append(formatAddresses("HARDCODE_WT_LBS", resolveHosts("203.0.113.10"))).
                append(formatAddresses("HARDCODE_HK_LBS", resolveHosts("203.0.113.13")));

        return b.toString();
    }

    /**
     * Returns null instead of throwing when the name cannot be resolved.
     */
    private static InetAddress[] resolveHosts(String host) {
        InetAddress[] addrArr = null;
        try {
            addrArr = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
        }
        return addrArr;
    }

    private static String formatAddresses(String prefix, InetAddress[] addrArr) {
        StringBuilder b = new StringBuilder();
        b.append(prefix).append(':').append('\n');
        // A null array from a failed lookup yields only the "PREFIX:" line.
        if (addrArr != null) {
            for (InetAddress addr : addrArr) {
                b.append(addr.toString()).append('\n');
            }
        }
        return b.toString();
    }
}
