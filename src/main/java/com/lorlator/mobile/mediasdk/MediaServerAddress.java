package com.lorlator.mobile.mediasdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A MediaServerInfo the call code fills in: setIp sets the address, setTcpPorts the TCP ports,
 * setUdpPorts the UDP ports; describe() describes it.
 */
public class MediaServerAddress extends MediaServerInfo {

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTcpPorts(List<Integer> tcpPorts) {
        this.tcpPorts = tcpPorts == null ? new ArrayList<Integer>() : tcpPorts;
    }

    public void setUdpPorts(List<Integer> udpPorts) {
        this.udpPorts = udpPorts == null ? new ArrayList<Integer>() : udpPorts;
    }

    public String describe() {
        return toString();
    }
}
