package com.lorlator.mobile.mediasdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One media server the audio engine may use: its address and its TCP and UDP ports.
 */
public class MediaServerInfo {
    protected String ip;
    protected List<Integer> tcpPorts = new ArrayList<Integer>();
    protected List<Integer> udpPorts = new ArrayList<Integer>();

    public String getIp() {
        return ip;
    }

    public List<Integer> getTcpPorts() {
        return tcpPorts;
    }

    public List<Integer> getUdpPorts() {
        return udpPorts;
    }

    /**
     * The IPv4 address as the native engine takes it: the first octet in the lowest byte; 0 when
     * the address is not a dotted IPv4 address.
     */
    public int getUri() {
        String[] parts = ip == null ? new String[0] : ip.split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int value = 0;
        try {
            for (int i = 3; i >= 0; i--) {
                value = (value << 8) | (Integer.parseInt(parts[i]) & 0xff);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    /** The engine's name for the TCP ports. */
    public List<Integer> getPublicPorts() {
        return tcpPorts;
    }

    /** The engine's name for the UDP ports. */
    public List<Integer> getLocalPorts() {
        return udpPorts;
    }

    @Override
    public String toString() {
        return ip + " tcp" + tcpPorts + " udp" + udpPorts;
    }
}
