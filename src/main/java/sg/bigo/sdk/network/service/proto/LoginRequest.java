package sg.bigo.sdk.network.service.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Logs the linkd connection in as a uid (uri 4887).
 */
public class LoginRequest implements Marshallable {

    public int cookie;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(cookie);
        return out;
    }

    @Override
    public int size() {
        return 4;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            cookie = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LoginRequest{" + "cookie=" + cookie + "}";
    }
}
