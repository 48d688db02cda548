package sg.bigo.svcapi;

/** Where network-state listeners sign up. */
public interface NetworkRegistry {
    void register(NetworkStateListener listener);
}
