package sg.bigo.sdk.network.socks;

import java.nio.ByteBuffer;

/** The SOCKS5 greeting: version and the authentication methods offered. */
public class SocksGreeting {

    public byte version;
    public byte[] methods;

    public ByteBuffer toBuffer() {
        int n = methods == null ? 0 : methods.length;
        ByteBuffer buffer = ByteBuffer.allocate(2 + n);
        buffer.put(version);
        buffer.put((byte) n);
        if (n > 0) {
            buffer.put(methods);
        }
        buffer.flip();
        return buffer;
    }
}
