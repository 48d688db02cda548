package com.lorlator.mobile.mediasdk;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaServerInfo under its shrunk name with the shrunk setters: z(String) sets the address,
 * z(List) the TCP ports, y(List) the UDP ports; w() describes it.
 */
public class z_2 extends MediaServerInfo {

    public void z(String ip) {
        this.ip = ip;
    }

    public void z(List<Integer> tcpPorts) {
        this.tcpPorts = tcpPorts == null ? new ArrayList<Integer>() : tcpPorts;
    }

    public void y(List<Integer> udpPorts) {
        this.udpPorts = udpPorts == null ? new ArrayList<Integer>() : udpPorts;
    }

    public String w() {
        return toString();
    }
}
