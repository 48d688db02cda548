package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Completes the TCP login after the prepare step (uri 512791); the cookie already identifies the client, so it has no body.
 */
public class LoginLinkd implements Marshallable {



    @Override
    public ByteBuffer marshall(ByteBuffer out) {

        return out;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LoginLinkd{" + "" + "}";
    }
}
