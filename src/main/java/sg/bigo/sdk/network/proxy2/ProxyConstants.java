package sg.bigo.sdk.network.proxy2;

import java.nio.ByteOrder;

/** Wire constants of the proxy headers. */
public final class ProxyConstants {

    /**
     * Multi-byte header fields are written little-endian; callers that need network order (the
     * SOCKS port) swap the bytes themselves.
     */
    public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

    private ProxyConstants() {
    }
}
