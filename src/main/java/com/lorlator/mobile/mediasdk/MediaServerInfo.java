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

    @Override
    public String toString() {
        return ip + " tcp" + tcpPorts + " udp" + udpPorts;
    }
}
