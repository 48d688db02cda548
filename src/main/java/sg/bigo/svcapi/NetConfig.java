package sg.bigo.svcapi;

/** Timeouts and intervals of the network layer, in milliseconds. */
public final class NetConfig {

    /** Time allowed for a TCP connect. */
    public static final int CONNECT_TIMEOUT = 10000;

    /** Time allowed for each step after connecting (proxy handshake, key exchange). */
    public static final int READ_TIMEOUT = 10000;

    /** Time allowed for a request to be answered. */
    public static final int TIMEOUT = 10000;

    /** Connect time allowed when probing proxies. */
    public static int connectTimeout = CONNECT_TIMEOUT;

    /** Time allowed for an LBS request. */
    public static int requestTimeout = 10000;

    /** Time before a resent request is given up. */
    public static int timeout = TIMEOUT;

    /** Keep-alive interval of the linkd connection. */
    public static int pingInterval = 30000;

    private NetConfig() {
    }
}
