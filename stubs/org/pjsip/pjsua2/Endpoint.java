// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. Its transport (SipUdp) sends REGISTER and INVITE as plain SIP text over
// UDP to the SIP server the app is given, and reports what comes back through the project's
// callbacks (Account.onRegState, Account.onIncomingCall, Call.onCallState). There is no audio.
package org.pjsip.pjsua2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class Endpoint {
    /** The stand-in's worker thread: every callback runs here, after the call that caused it. */
    private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "pjsua2-worker");
            t.setDaemon(true);
            return t;
        }
    });

    /** Delay of each answer of the stand-in registrar and peer, like a network round trip. */
    static final long ROUND_TRIP_MS = 50;

    private static Endpoint instance;
    private boolean created;
    private boolean started;
    private EpConfig config;
    private final AudDevManager audDevManager = new AudDevManager();
    private final java.util.Map<String, Short> codecPriorities = new java.util.HashMap<String, Short>();
    private int transports;

    public Endpoint() {
        instance = this;
    }

    public static Endpoint instance() {
        return instance;
    }

    static void post(Runnable r, long delayMs) {
        WORKER.schedule(r, delayMs, TimeUnit.MILLISECONDS);
    }

    static void log(int level, String msg) {
        Endpoint ep = instance;
        if (ep != null && ep.config != null) {
            LogConfig lc = ep.config.getLogConfig();
            if (lc.getWriter() != null && level <= lc.getLevel()) {
                lc.getWriter().write(new LogEntry(level, msg));
            }
        }
    }

    private static String loadedLibrary;

    /**
     * Takes the place of System.loadLibrary for the native library: the stand-in is plain Java,
     * so there is nothing to map; it notes the name, and libCreate fails until it is loaded.
     */
    public static synchronized void loadLibrary(String name) {
        if (name == null || name.length() == 0) {
            throw new UnsatisfiedLinkError("no library name");
        }
        loadedLibrary = name;
    }

    public void libCreate() throws Exception {
        if (loadedLibrary == null) {
            throw new Exception("libCreate: library not loaded");
        }
        if (created) {
            throw new Exception("libCreate: already created");
        }
        created = true;
    }

    public void libInit(EpConfig config) throws Exception {
        if (!created) {
            throw new Exception("libInit: libCreate not called");
        }
        this.config = config;
    }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
        if (config == null) {
            throw new Exception("transportCreate: libInit not called");
        }
        log(4, "transport " + type + " on " + SipUdp.get().local() + " (asked for port " + cfg.getPort() + ")");
        return transports++;
    }

    public void libStart() throws Exception {
        if (config == null) {
            throw new Exception("libStart: libInit not called");
        }
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void codecSetPriority(String codecId, short priority) throws Exception {
        codecPriorities.put(codecId, priority);
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    public void libDestroy() {
        started = false;
        created = false;
        config = null;
    }
}
