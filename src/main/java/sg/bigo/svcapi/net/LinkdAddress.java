package sg.bigo.svcapi.net;

import java.net.InetSocketAddress;

/** Where to reach a linkd server: its TCP address and its two UDP addresses (any may be null). */
public class LinkdAddress {

    public InetSocketAddress tcpAddress;
    public InetSocketAddress udpL1Address;
    public InetSocketAddress udpL2Address;

    public LinkdAddress() {
    }

    public LinkdAddress(InetSocketAddress tcpAddress, InetSocketAddress udpL1Address,
            InetSocketAddress udpL2Address) {
        this.tcpAddress = tcpAddress;
        this.udpL1Address = udpL1Address;
        this.udpL2Address = udpL2Address;
    }

    @Override
    public String toString() {
        return "tcp:" + tcpAddress + ", udp1:" + udpL1Address + ", udp2:" + udpL2Address;
    }
}
