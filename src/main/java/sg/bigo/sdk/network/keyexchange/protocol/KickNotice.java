package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The server closes this login (uri 34839), with the cause.
 */
public class KickNotice implements Marshallable {

    public byte cause;

    /** The same account logged in elsewhere. */
    public static final byte CAUSE_RELOGIN = 1;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(cause);
        return out;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            cause = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "KickNotice{" + "cause=" + cause + "}";
    }
}
