package com.lorlator.mobile.videosdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One video server: its address and ports.
 */
public class VideoServerInfo {
    public String ip;
    public List<Integer> tcpPorts = new ArrayList<Integer>();
    public List<Integer> udpPorts = new ArrayList<Integer>();

    @Override
    public String toString() {
        return ip + " tcp" + tcpPorts + " udp" + udpPorts;
    }
}
