package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * TCP keep-alive (uri 791): sequence number (echoed by the server) and whether the screen is off.
 */
public class KeepAlive implements Marshallable {

    public int seqId;
    public byte screenFlag;

    public void setScreenOn(boolean screenOn) {
        screenFlag = (byte) (screenOn ? 0 : 1);
    }

    public boolean isScreenOff() {
        return screenFlag != 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.put(screenFlag);
        return out;
    }

    @Override
    public int size() {
        return 5;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            screenFlag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "KeepAlive{" + "seqId=" + seqId + ", " + "screenFlag=" + screenFlag + "}";
    }
}
