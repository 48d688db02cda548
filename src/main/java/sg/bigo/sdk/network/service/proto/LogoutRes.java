package sg.bigo.sdk.network.service.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Answer to a logout (uri 5143): resultCode 1 means logged out.
 */
public class LogoutRes implements Marshallable {

    public int resultCode;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resultCode);
        return out;
    }

    @Override
    public int size() {
        return 4;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resultCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LogoutRes{" + "resultCode=" + resultCode + "}";
    }
}
