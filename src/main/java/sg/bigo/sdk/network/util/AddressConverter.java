package sg.bigo.sdk.network.util;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.AppUtil;

/** Turns the server addresses of a protocol answer into socket addresses, one per port. */
public final class AddressConverter {

    private AddressConverter() {
    }

    /** TCP ports are used when an entry has them, else its UDP ports; null gives an empty list. */
    public static List<InetSocketAddress> convert(List<IpInfo> infos) {
        List<InetSocketAddress> result = new ArrayList<InetSocketAddress>();
        if (infos == null) {
            return result;
        }
        for (IpInfo info : infos) {
            String ip = AppUtil.intToIp(info.ip);
            List<Short> ports = info.tcpPorts.isEmpty() ? info.udpPorts : info.tcpPorts;
            for (Short port : ports) {
                result.add(new InetSocketAddress(ip, port & 0xFFFF));
            }
        }
        return result;
    }
}
