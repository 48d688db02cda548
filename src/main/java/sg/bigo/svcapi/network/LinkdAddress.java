package sg.bigo.svcapi.network;

import java.net.InetSocketAddress;

/** The linkd server a client is connected to, as reports show it: TCP and the two UDP addresses. */
public class LinkdAddress {

    public InetSocketAddress tcpAddress;
    public InetSocketAddress udpAddress1;
    public InetSocketAddress udpAddress2;

    public LinkdAddress() {
    }

    public LinkdAddress(InetSocketAddress tcpAddress, InetSocketAddress udpAddress1,
            InetSocketAddress udpAddress2) {
        this.tcpAddress = tcpAddress;
        this.udpAddress1 = udpAddress1;
        this.udpAddress2 = udpAddress2;
    }

    @Override
    public String toString() {
        return "tcp:" + tcpAddress + ", udp1:" + udpAddress1 + ", udp2:" + udpAddress2;
    }
}
