package sg.bigo.sdk.network;

/**
 * The app's identity and switches for the network layer, set once at start (and again when a
 * test server is chosen). Until {@link #configure} runs, the values are empty.
 */
public final class NetworkConfig {

    private static volatile NetworkConfig instance = new NetworkConfig();

    public String appId;
    public String appKey;
    /** Platform code sent at login. */
    public int appPlatform;
    /** How the network type is reported at login (see CryptoUtil.toNetType). */
    public int netMode;
    public short clientVersion;
    /** Key that encrypts the device id sent to LBS. */
    public byte[] cryptKey;
    /** Use the test server below instead of the LBS hosts. */
    public boolean useTestEnv;
    public String testHost;
    public int testPort;
    /** Whether proxies may be probed and used when direct connections fail. */
    public boolean proxyEnabled;
    public boolean debug;

    private NetworkConfig() {
    }

    public static NetworkConfig getInstance() {
        return instance;
    }

    /**
     * The base URL of the app's own HTTP servers (account API, numbers, credits, push, reports,
     * feedback) on the test server, or null while no test server is set: the test server answers
     * HTTP on its host at the port below its LBS/linkd port (e.g. 18080 beside 18081).
     */
    public static String testHttpBaseUrl() {
        NetworkConfig config = instance;
        if (!config.useTestEnv || config.testHost == null || config.testPort <= 0) {
            return null;
        }
        return "http://" + config.testHost + ":" + (config.testPort - 1);
    }

    /** The given base URL of an own HTTP server, or the test server's while one is set. */
    public static String httpBaseUrl(String url) {
        String test = testHttpBaseUrl();
        return test != null ? test : url;
    }

    public static void configure(String appId, String appKey, int appPlatform, int netMode,
            short clientVersion, byte[] cryptKey, boolean useTestEnv, String testHost, int testPort,
            boolean proxyEnabled, boolean debug) {
        NetworkConfig config = new NetworkConfig();
        config.appId = appId;
        config.appKey = appKey;
        config.appPlatform = appPlatform;
        config.netMode = netMode;
        config.clientVersion = clientVersion;
        config.cryptKey = cryptKey;
        config.useTestEnv = useTestEnv;
        config.testHost = testHost;
        config.testPort = testPort;
        config.proxyEnabled = proxyEnabled;
        config.debug = debug;
        instance = config;
    }
}
