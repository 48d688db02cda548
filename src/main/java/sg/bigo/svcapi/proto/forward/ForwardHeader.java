package sg.bigo.svcapi.proto.forward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Routing header of a packet one client forwards to another through the servers: version, flags, the service it belongs to, sender, receiver and sequence.
 */
public class ForwardHeader implements Marshallable {

    public byte version;
    public byte flag;
    public int serviceType;
    public int fromUid;
    public int toUid;
    public int seq;

    public void setVersion(int version) {
        this.version = (byte) version;
    }

    public void setFlag(int flag) {
        this.flag = (byte) flag;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(version);
        out.put(flag);
        out.putInt(serviceType);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(seq);
        return out;
    }

    @Override
    public int size() {
        return 18;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            version = in.get();
            flag = in.get();
            serviceType = in.getInt();
            fromUid = in.getInt();
            toUid = in.getInt();
            seq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ForwardHeader{" + "version=" + version + ", " + "flag=" + flag + ", " + "serviceType=" + serviceType + ", " + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "toUid=" + (toUid & 0xFFFFFFFFL) + ", " + "seq=" + seq + "}";
    }
}
