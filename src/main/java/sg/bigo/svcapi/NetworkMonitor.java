package sg.bigo.svcapi;

/** Tells its listeners when the network comes and goes. */
public interface NetworkMonitor {
    void addListener(NetworkStateListener listener);
}
