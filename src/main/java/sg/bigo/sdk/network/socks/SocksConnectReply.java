package sg.bigo.sdk.network.socks;

import java.nio.ByteBuffer;

/** The proxy's answer to the connect command: reply 0 means the connection is up. */
public class SocksConnectReply {

    public byte version;
    public byte reply = -1;
    public byte addressType;

    /** Reads version, reply, reserved byte and address type; a short reply leaves reply at -1. */
    public void parse(ByteBuffer buffer) {
        if (buffer.remaining() < 4) {
            reply = -1;
            return;
        }
        version = buffer.get();
        reply = buffer.get();
        buffer.get();
        addressType = buffer.get();
    }
}
