package sg.bigo.svcapi.net;

/** Watches the connection for the app's statistics; the connection keeps it for the app's use. */
public interface NetMonitor {
}
