package sg.bigo.sdk.network.socks;

import java.nio.ByteBuffer;

/** The proxy's answer to authentication: status 0 means accepted. */
public class SocksAuthReply {

    public byte version;
    public byte status = -1;

    /** Reads the two bytes; a short reply leaves status at -1 (refused). */
    public void parse(ByteBuffer buffer) {
        if (buffer.remaining() < 2) {
            status = -1;
            return;
        }
        version = buffer.get();
        status = buffer.get();
    }
}
