package sg.bigo.svcapi;

/** Tells its listeners when the network comes and goes; signing up is also the registry's register. */
public interface NetworkMonitor extends NetworkRegistry {

    void addListener(NetworkStateListener listener);

    @Override
    default void register(NetworkStateListener listener) {
        addListener(listener);
    }
}
