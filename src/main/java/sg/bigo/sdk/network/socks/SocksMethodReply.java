package sg.bigo.sdk.network.socks;

import java.nio.ByteBuffer;

/** The proxy's answer to the greeting: the chosen method, -1 (0xFF) when none is acceptable. */
public class SocksMethodReply {

    public byte version;
    public byte method = -1;

    /** Reads the two bytes; a short reply leaves method at -1. */
    public void parse(ByteBuffer buffer) {
        if (buffer.remaining() < 2) {
            method = -1;
            return;
        }
        version = buffer.get();
        method = buffer.get();
    }
}
