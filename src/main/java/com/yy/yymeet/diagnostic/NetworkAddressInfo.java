package com.yy.yymeet.diagnostic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

class NetworkAddressInfo {

    /** One line per non-loopback address of each interface that is up: "name: address". */
    public static String getLocalIpAddress() {
        return listAddresses(null);
    }

    /** The same, for the wired interfaces only (names starting with "eth"). */
    public static String getEthernetIpInfo() {
        return listAddresses("eth");
    }

    /** The device's hosts file, as the resolver reads it; empty when it can't be read. */
    public static String getHostsInfo() {
        StringBuilder b = new StringBuilder();
        File hosts = new File("/system/etc/hosts");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(hosts));
            String line;
            while ((line = reader.readLine()) != null) {
                b.append(line).append("\n");
            }
        } catch (Throwable e) {
            // an unreadable file gives what was read so far
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return b.toString();
    }

    private static String listAddresses(String namePrefix) {
        StringBuilder b = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || (namePrefix != null && !ni.getName().startsWith(namePrefix))) {
                    continue;
                }
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        b.append(ni.getName()).append(": ").append(addr.getHostAddress()).append("\n");
                    }
                }
            }
        } catch (Throwable e) {
            b.append("error: ").append(e).append("\n");
        }
        return b.toString();
    }
}
