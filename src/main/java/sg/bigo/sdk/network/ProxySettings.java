package sg.bigo.sdk.network;

/**
 * A proxy every LBS connection goes through, for testing or restricted networks. Off unless
 * the app turns it on.
 */
public final class ProxySettings {

    private static final ProxySettings INSTANCE = new ProxySettings();

    public volatile boolean useProxy;
    public volatile String proxyHost;
    public volatile int proxyPort;

    private ProxySettings() {
    }

    public static ProxySettings getInstance() {
        return INSTANCE;
    }
}
