package sg.bigo.svcapi.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** A server's IPv4 address (int, first byte in the low bits) with its TCP and UDP ports. */
public class IpInfo implements Marshallable {

    public int ip;
    public List<Short> tcpPorts = new ArrayList<Short>();
    public List<Short> udpPorts = new ArrayList<Short>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(ip);
        ProtoCodec.marshall(out, tcpPorts, Short.class);
        ProtoCodec.marshall(out, udpPorts, Short.class);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(tcpPorts) + ProtoCodec.calcMarshallSize(udpPorts);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ip = in.getInt();
            ProtoCodec.unMarshall(in, tcpPorts, Short.class);
            ProtoCodec.unMarshall(in, udpPorts, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF)
                + " tcp" + tcpPorts + " udp" + udpPorts;
    }
}
